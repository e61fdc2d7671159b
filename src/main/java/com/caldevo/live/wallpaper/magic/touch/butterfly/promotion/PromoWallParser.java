/*
 * Collects promoted apps from a remote XML feed through a SAX handler. parseXML opens the feed and
 * registers this object as the content handler. startElement stores an element's attributes, and
 * endElement then adds an "app" entry to four parallel lists or records a "oneApp" promotion.
 * Entries whose store link names this app's own package are left out. The lists accumulate across
 * parses on the same instance, and parseXML fails when none were added.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.promotion;

import android.content.Context;

import com.caldevo.live.wallpaper.magic.touch.butterfly.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

public class PromoWallParser extends DefaultHandler {
    /**
     * The four lists grow together, one entry per kept app element, so index i in each describes
     * the same app.
     */
    public ArrayList<String> appTitles = new ArrayList<>();
    public ArrayList<String> appCategories = new ArrayList<>();

    public ArrayList<String> appIconLinks = new ArrayList<>();
    public ArrayList<String> appMarketLinks = new ArrayList<>();

    /**
     * Attributes of the element being read, held from startElement until its endElement.
     */
    String icon, marketLink, category, title;

    boolean samePackageNameFound = false;

    private String serverXMLLocation = "";
    public String onePromoGraphic, oneMarketLink, oneTitle;
    private String oneAppPromoLocation = "";
    /**
     * Set to 1 when a oneApp element's link is for another package and to 0 when it is for this
     * app.
     */
    public int oneAppExists = 0;
    /**
     * Counts kept entries and so equals each list's size; zero at the end of parseXML means
     * failure.
     */
    public int sizeOfLists = 0;

    Context context;

    public PromoWallParser(Context contextPassed) {
        this.context = contextPassed;
        // The feed location joins a fixed base address with two string resources, separated by
        // File.separator.
        serverXMLLocation = "https://content.example/content/promo_keyboards/" + context.getString(R.string.cross_promotion_directory) + File.separator + context.getString(R.string.cross_promotion_xml);
        oneAppPromoLocation = "";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);

        if (qName.equalsIgnoreCase("app")) {
            // Missing attributes become empty strings, so endElement can call string methods on
            // them without null checks.
            this.icon = (attributes.getValue("gameIconLink") != null ? attributes.getValue("gameIconLink") : "");
            this.marketLink = (attributes.getValue("googlePlayLink") != null ? attributes.getValue("googlePlayLink") : "");
            this.category = (attributes.getValue("template") != null ? attributes.getValue("template") : "");
            this.title = (attributes.getValue("title") != null ? attributes.getValue("title") : "");
        }

        if (qName.equalsIgnoreCase("oneApp")) {
            this.onePromoGraphic = (attributes.getValue("promoGraphic") != null ? attributes.getValue("promoGraphic") : "");
            this.oneMarketLink = (attributes.getValue("googlePlayLink") != null ? attributes.getValue("googlePlayLink") : "");
            this.oneTitle = (attributes.getValue("title") != null ? attributes.getValue("title") : "");
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);

        if (qName.equalsIgnoreCase("app")) {
            // Case-insensitive substring test: if the package is x.y, a link containing id=x.y is
            // skipped and only sets samePackageNameFound.
            if (!marketLink.toLowerCase().contains(context.getPackageName().toLowerCase())) {
                appTitles.add(title);
                appIconLinks.add(icon);
                appMarketLinks.add(marketLink);
                appCategories.add(category);
                this.sizeOfLists++;
            } else {
                samePackageNameFound = true;
            }
        } else if (qName.equalsIgnoreCase("oneApp")) {
            if (!oneMarketLink.toLowerCase().contains(context.getPackageName().toLowerCase())) {
                oneAppExists = 1;
            } else {
                oneAppExists = 0;
            }
        }
    }

    public synchronized void parseXML() throws Exception {

        // The entity features are switched off when the factory supports them; a factory that
        // rejects them is used unchanged.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // external entities are not resolved for downloaded content
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) { }

        SAXParser sp = factory.newSAXParser();

        // ParserAdapter lets the older Parser interface deliver its events to this handler as a
        // ContentHandler.
        ParserAdapter pa = new ParserAdapter(sp.getParser());

        pa.setContentHandler(this);
        // Any failure fetching or parsing the main feed is swallowed; entries committed before the
        // failure stay, and the final size check turns an empty result into an exception.
        try (InputStream feed = new URL(this.serverXMLLocation).openStream()) {
            InputSource inputSource = new InputSource(feed);
            inputSource.setEncoding("UTF-8");
            pa.parse(inputSource);
        } catch (Exception e) { }
        try (InputStream oneAppFeed = new URL(this.oneAppPromoLocation).openStream()) {
            // Any failure here only marks the single promoted app as absent. With no location set,
            // an entry from the main feed stands.
            InputSource inputSource = new InputSource(oneAppFeed);
            inputSource.setEncoding("UTF-8");
            pa.parse(inputSource);
        } catch (Exception e) {
            if (!this.oneAppPromoLocation.isEmpty()) oneAppExists = 0;
        }

        // The thrown Exception carries no message, which PromoWall's download task records as
        // "Exception" before returning -1.
        if (this.sizeOfLists == 0) {
            throw new Exception();
        }
    }

}

/*
 * Shows a privacy policy made of a title, a link line and a body. It prefers a copy downloaded
 * into the app's files directory and falls back to strings bundled as resources. onCreate starts
 * PopulatePrivacyPolicy: onPreExecute shows the progress holder and records network and cache
 * state on the UI thread, doInBackground downloads the XML when a network is up and then parses
 * any cached file, and onPostExecute picks parsed or built-in text and hides the holder. The three
 * privacyPolicy fields are shared between threads: parseFile writes them in the background,
 * onPostExecute reads them afterwards, and null means not found.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.activities;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldevo.live.wallpaper.magic.touch.butterfly.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PrivacyPolicyActivity extends Activity {
    private TextView tvTitle;
    private TextView tvBody;
    private TextView tvLink;

    private RelativeLayout mProgressBarHolder;
    private ProgressBar mProgressBar;

    private static final String TAG = "PRIVACY_POLICY_TAG";

    /**
     * Serves both as the cached file's name in getFilesDir() and as the last path segment of the
     * download URL; the download first goes to this name plus ".part".
     */
    private String ppFileName = "privacy_policy_online.xml";

    /**
     * Filled by parseFile on the background thread and read in onPostExecute; each stays null
     * until a parsed file supplies its tag.
     */
    private String privacyPolicyTitle;
    private String privacyPolicyLink;
    private String privacyPolicyBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        tvTitle = findViewById(R.id.pp_title_tv);
        tvBody = findViewById(R.id.pp_body_tv);
        tvLink = findViewById(R.id.pp_link_tv);

        mProgressBarHolder = findViewById(R.id.progress_bar_holder);
        mProgressBar = findViewById(R.id.progress_bar);

        // The views are looked up before the task starts because onPreExecute and onPostExecute
        // use them, while the file and network work runs off the UI thread.
        new PopulatePrivacyPolicy().execute();
    }

    /**
     * GONE rather than INVISIBLE, so the holder takes no layout space once loading ends.
     */
    private void toggleProgress(boolean show) {
        if(show) {
            mProgressBarHolder.setVisibility(View.VISIBLE);
        } else {
            mProgressBarHolder.setVisibility(View.GONE);
        }
    }

    /**
     * Checks only that the file exists in the app's internal files directory, not that its content
     * parses.
     */
    private boolean fileExists() {
        File file = new File(getFilesDir(), ppFileName);
        return file.exists();
    }

    /**
     * Reports false when the ConnectivityManager is unavailable or there is no active network; the
     * task then skips the download and reads any cached copy.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = null;
        if (cm != null) {
            netInfo = cm.getActiveNetworkInfo();
        }

        return netInfo != null && netInfo.isConnected();
    }

    /**
     * The parameters hide the fields of the same names, so this shows exactly what is passed,
     * parsed or default; any exception while setting text or links is printed and the views keep
     * what was set before it.
     */
    private void populateTextViews(String privacyPolicyTitle, String privacyPolicyLink, String privacyPolicyBody) {
        try {
            // This plain-text title is replaced right away by the HTML-rendered one on both
            // branches.
            tvTitle.setText(privacyPolicyTitle);
            // Html.FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices use the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvTitle.setText(Html.fromHtml(privacyPolicyTitle, Html.FROM_HTML_MODE_COMPACT));
                tvLink.setText(Html.fromHtml(privacyPolicyLink, Html.FROM_HTML_MODE_COMPACT));
                tvBody.setText(Html.fromHtml(privacyPolicyBody, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tvTitle.setText(Html.fromHtml(privacyPolicyTitle));
                tvLink.setText(Html.fromHtml(privacyPolicyLink));
                tvBody.setText(Html.fromHtml(privacyPolicyBody));
            }

            // Runs after the HTML text is set, turning plain web addresses in the link line and
            // body into link spans.
            Linkify.addLinks(tvLink, Linkify.WEB_URLS);
            Linkify.addLinks(tvBody, Linkify.WEB_URLS);

            // Without LinkMovementMethod the link spans would show but taps on them would do
            // nothing.
            tvLink.setMovementMethod(LinkMovementMethod.getInstance());
            tvBody.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bundled string resources, used when nothing usable was downloaded or cached.
     */
    private void showDefaultPrivacyPolicy() {
        populateTextViews(getString(R.string.privacy_policy_tittle_text),
                getString(R.string.privacy_policy_link_text),
                getString(R.string.privacy_policy_body_text));
    }

    /**
     * Runs once per onCreate; its result string plays no part in choosing what is shown, only the
     * shared fields do.
     */
    class PopulatePrivacyPolicy extends AsyncTask<Void, Void, String> {
        /**
         * Snapshots taken on the UI thread in onPreExecute; fileExists is the cache state before
         * any download in this run.
         */
        private boolean fileExists = false;
        private boolean internetOn = false;
        private static final String PRIVACY_POLICY_ADDRESS = "https://policy.example/content/privacy_policy/";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            toggleProgress(true);
            internetOn = isNetworkAvailable();
            fileExists = fileExists();
            Log.v(TAG, "onPreExecute file exists: " + fileExists());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Built-in text is used when there is neither a cached file nor a network, or when no
            // file could be read into all three fields. Otherwise the fields set by parseFile are
            // shown.
            if((!fileExists && !internetOn) || privacyPolicyTitle == null || privacyPolicyLink == null || privacyPolicyBody == null) {
                // For example, with a network but a failed first download and no cache, parseFile
                // finds no file, the fields stay null and these defaults appear.
                showDefaultPrivacyPolicy();
            } else {
                populateTextViews(privacyPolicyTitle,
                        privacyPolicyLink,
                        privacyPolicyBody);
            }
            toggleProgress(false);
            Log.v(TAG, "onPostExecute file exists: " + fileExists());
        }

        /**
         * Held as task fields so the finally block in doInBackground can close whichever of them
         * were opened before a failure.
         */
        InputStream inputStream = null;
        OutputStream outputStream = null;
        HttpURLConnection connection = null;
        @Override
        protected String doInBackground(final Void... params) {
            Log.v(TAG, "doInBackground");
            // With no network the download is skipped and only an existing cached copy is parsed.
            if (internetOn) {
                try {
                    URL ppUrl = new URL(PRIVACY_POLICY_ADDRESS + ppFileName);
                    connection = (HttpURLConnection) ppUrl.openConnection();
                    connection.connect();

                    // expect HTTP 200 OK, so we don't mistakenly save error report instead of the file
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        // Returning here still runs the finally block, so any cached copy is
                        // parsed and shown.
                        return "Server returned HTTP " + connection.getResponseCode()
                                + " " + connection.getResponseMessage();
                    }

                    // download the file
                    inputStream = connection.getInputStream();
                    // The output file is opened only after a 200 response, and the download
                    // replaces the cached copy only once it is complete, so an error response or
                    // a broken download leaves the previously cached copy untouched.
                    File partFile = new File(getFilesDir(), ppFileName + ".part");
                    outputStream = new FileOutputStream(partFile);

                    // Copies in 4096-byte chunks until read returns -1 at end of stream.
                    byte[] data = new byte[4096];
                    int count;
                    while ((count = inputStream.read(data)) != -1) {
                        // allow canceling
                        if (isCancelled()) {
                            inputStream.close();
                            return null;
                        }
                        outputStream.write(data, 0, count);
                    }
                    outputStream.close();
                    // Reached only after the whole stream was copied and closed; a cancel or an
                    // exception skips the rename.
                    partFile.renameTo(new File(getFilesDir(), ppFileName));
                } catch (MalformedURLException e1) {
                    Log.v(TAG, "e1: " + e1.getMessage());
                    e1.printStackTrace();
                } catch (IOException e2) {
                    Log.v(TAG, "e2: " + e2.getMessage());
                    e2.printStackTrace();
                } finally {
                    Log.v(TAG, "finally close streams ");
                    try {
                        if (outputStream != null)
                            outputStream.close();
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }

                    if (connection != null)
                        connection.disconnect();

                    // Placed in finally so parsing follows a success, an error response, a cancel
                    // or an exception alike.
                    parseFile();
                }
            } else {
                parseFile();
            }

            return null;
        }

        /**
         * Reads the cached file, if present, into the three shared fields; a missing file or a
         * parse error is logged and leaves the fields as they were, which is null on a first run.
         */
        private void parseFile() {
            if (fileExists()) {
                Log.v(TAG, "file exists, parse it ");
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(getFilesDir() + "/" + ppFileName);
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // do not resolve external entities from the downloaded file
                    try {
                        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (ParserConfigurationException unsupported) {
                        // feature not supported by this parser
                    }
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();

                    Document doc = db.parse(inputStream);
                    // normalize merges adjacent text nodes, so the first child that getValue reads
                    // carries a tag's whole text rather than a fragment.
                    doc.getDocumentElement().normalize();
                    // Children of the document itself: the root element plus any comments or
                    // processing instructions, which the type check skips; tags are then searched
                    // anywhere below the root.
                    NodeList nodeList = doc.getChildNodes();
                    Log.v(TAG, "nodeList = " + nodeList.getLength());
                    for (int i = 0; i < nodeList.getLength(); i++) {
                        Node node = nodeList.item(i);
                        if (node.getNodeType() == Node.ELEMENT_NODE) {
                            Element elem = (Element) node;
                            privacyPolicyTitle = getValue("privacy_policy_tittle_text", elem);
                            privacyPolicyLink = getValue("privacy_policy_link_text", elem);
                            privacyPolicyBody = getValue("privacy_policy_body_text", elem);
                        }
                    }
                } catch (FileNotFoundException fnf) {
                    Log.e(TAG, fnf.getMessage());
                } catch (ParserConfigurationException pce) {
                    Log.e(TAG, pce.getMessage());
                } catch (SAXException saxe) {
                    Log.e(TAG, saxe.getMessage());
                } catch (IOException ioe) {
                    Log.e(TAG, ioe.getMessage());
                } catch (IllegalArgumentException iae) {
                    Log.e(TAG, iae.getMessage());
                } finally {
                    // Closed on every path, including parse errors.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        /**
         * Reads the first descendant with the given tag and returns the value of its first child.
         * For plain text content, that is the text itself. A missing or empty tag gives null.
         */
        private String getValue(String tag, Element element) {
            Node tagNode = element.getElementsByTagName(tag).item(0);
            if (tagNode == null || !tagNode.hasChildNodes()) return null;
            NodeList nodes = tagNode.getChildNodes();
            Node node = nodes.item(0);
            // If the first child is an element rather than text or CDATA, getNodeValue gives null,
            // which onPostExecute treats as missing.
            return node.getNodeValue();
        }
    }
}

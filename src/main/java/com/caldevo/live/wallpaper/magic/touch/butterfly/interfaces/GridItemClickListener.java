/*
 * Callback contract through which a clicked grid item's position is reported.
 */
package com.caldevo.live.wallpaper.magic.touch.butterfly.interfaces;

public interface GridItemClickListener {
   void onGridItemClick(int position);
}

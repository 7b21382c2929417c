package info.repy.android.FullKeyboard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Plain stand-in for an ad network's banner: it shows the ad drawable and, with click on, a tap
 * opens the advertised page.
 */
public class AdView extends ImageView {
   public AdView(final Context context) {
      super(context);
      setImageResource(R.drawable.ad);
      setScaleType(ScaleType.FIT_XY);
   }

   public void setClick(final boolean click) {
      setOnClickListener(!click ? null : new OnClickListener() {
         @Override
         public void onClick(View v) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getContext().getString(R.string.ad_uri))));
         }
      });
   }
}

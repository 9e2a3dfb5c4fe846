/*
 * Holds the views of one sound row: root, progress circle, title and icon. The constructor only
 * passes the row view to super, so these fields start null until assigned.
 */
package app.export;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pellania.myviews.ProgressCircle;

public final class SoundViewHolder extends RecyclerView.ViewHolder {
   public View root;
   public ProgressCircle progress;
   public TextView title;
   public ImageView icon;

   public SoundViewHolder(View rootView) {
      super(rootView);
   }
}

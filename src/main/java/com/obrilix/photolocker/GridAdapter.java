/*
 * Fills a grid with thumbnails of MediaModel items loaded by Glide and opens the item that is
 * tapped. isVideoFile guesses from the path's extension whether an item is a video, which decides
 * whether the play icon shows and which activities a tap starts. The chosen path and its kind are
 * handed on through GlobalClass statics, and only the position goes as an intent extra. Each tap
 * advances the same interstitial counter the album list uses, so opens from both screens count
 * toward one ad.
 */
package com.obrilix.photolocker;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.net.URLConnection;
import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter {
    private Context listContext;
    /**
     * Items in grid order; getView reads the item at its position from this same list object.
     */
    private ArrayList<MediaModel> stringArrayList;
    private LayoutInflater layoutInflater;
    SqlClass sqlClass;
    AdMananger adMananger;

    public GridAdapter(Context context, int resources, ArrayList<MediaModel> arrayList) {
        super(context, resources, arrayList);

        this.listContext = context;
        this.stringArrayList = arrayList;
        sqlClass=new SqlClass(getContext());
        adMananger = new AdMananger();
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public View getView(final int position, View convertview, ViewGroup viewGroup) {

        // A new cell is inflated on every call and convertview is not reused, so each cell binds
        // its own listeners to its item.
        View v = View.inflate(listContext, R.layout.grid_layout, null);

       final MediaModel obj = stringArrayList.get(position);
        ImageView thumbnail = (ImageView) v.findViewById(R.id.imageView);
        final ImageView playicon = (ImageView) v.findViewById(R.id.playicon);

     // Videos show the play icon and get a thumbnail requested at 800x1000, then centre-cropped.
     if(isVideoFile(obj.pathofitem))
     {
         playicon.setVisibility(View.VISIBLE);
         // Any Throwable from the video thumbnail load is caught and printed, so that cell keeps
         // its play icon and a blank image.
         try {
             Glide.with(listContext).load(obj.uriofitem).asBitmap().override(800,1000).centerCrop().into(thumbnail);
         } catch (Throwable throwable) {
             throwable.printStackTrace();
         }
     }else{
         // Images are loaded centre-cropped with no size override.
         Glide.with(listContext).load(obj.uriofitem).asBitmap().centerCrop().into(thumbnail);
     }


        playicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // vidpath is set after startActivity, and the player still sees it, because the
                // new activity is created only after this click handler returns.
                Intent intent = new Intent(listContext, MediaplayerActivity.class);
                listContext.startActivity(intent);
                GlobalClass.vidpath=obj.pathofitem;
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // For a video, both ImageDetail and MediaplayerActivity are started, the player
                // last so that it shows on top and Back returns to the viewer. ImageDetail gets
                // the position extra either way.
                Intent intent= new Intent(getContext(),ImageDetail.class);
                if(isVideoFile(obj.pathofitem)){
                    GlobalClass.vidpath=obj.pathofitem;
                    GlobalClass.isVideo=true;
                }else {
                    GlobalClass.bitmap = obj.pathofitem;
                    GlobalClass.isVideo=false;
                }
                // Only the position travels as an extra; the path itself goes through GlobalClass.
                intent.putExtra("position", position);

               getContext().startActivity(intent);
                if(GlobalClass.isVideo){
                    Intent intent1 = new Intent(listContext, MediaplayerActivity.class);
                    listContext.startActivity(intent1);
                }

                // Show an interstitial ad on every third open
                if(GlobalClass.intersitialcounter==2) {
                    adMananger.DisplayGoogleWallAd(listContext);
                   GlobalClass.intersitialcounter = 0;
                }else{
                    GlobalClass.intersitialcounter++;
                }

            }
        });

        return v;
    }
    /**
     * Guesses the type from the file name alone: a guess of video/mp4 returns true, image/jpeg
     * returns false, and an unknown extension gives null and so false.
     */
    public static boolean isVideoFile(String path)
    {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }

}

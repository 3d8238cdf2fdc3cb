/*
 * Lists the .mp3 recordings in the Karaoke folder under external storage as a grid in which each
 * row can be played or deleted. onCreateView rebuilds two index-aligned lists from the folder:
 * fileName gives the path to play or delete, and filePaths gives the label. ImageAdapter draws
 * rows from filePaths. One MediaPlayer plays one row at a time; positionold holds the row whose
 * icon shows pause, checker marks the first tap, and the click and completion handlers swap play
 * and pause icons through getViewByPosition. Deleting removes the same index from both lists
 * before the grid refreshes.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalreTec.KaraokeSingAndRecord.baseclass.BaseActivity;
import com.ZalreTec.KaraokeSingAndRecord.utility.Helper;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class MyVoice extends Fragment {
    File mediaFiles[], imageDir, imageDir1, subFiles[];

    /**
     * One shared player serves every row, so starting one recording stops the other. It lives from
     * onCreate to onDestroy.
     */
    MediaPlayer mp;
    String name = null;

    /**
     * fileName and filePaths are read by the same grid position: filePaths for display, fileName
     * for the path to play or delete.
     */
    ArrayList<String> fileName = new ArrayList<String>();

    String ptr;

    ImageAdapter adapter;
    String[] filecheck;
    Context mContext;
    MediaPlayer md;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    String root;
    Bitmap crop_bitmap;
    String file_name;
    int positionold;
    GridView listView;
    boolean checker = true;
    ArrayList<String> filePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mp = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The title is set on whichever host, MainActivity or SubActivity, holds the fragment; any
        // other host gets no title change.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).getSupportActionBar().setTitle("Your Voice");
            ((BaseActivity) getActivity()).getSupportActionBar().show();

        } else if (getActivity() instanceof SubActivity) {
            ((SubActivity) getActivity()).getSupportActionBar().setTitle("Your Voice");
            ((SubActivity) getActivity()).getSupportActionBar().show();

        }

        View view = inflater.inflate(R.layout.my_voice, container, false);
        listView = (GridView) view.findViewById(R.id.gridview1);

        LinearLayout linvis = (LinearLayout) view.findViewById(R.id.linvis);
        // linvis shows whenever the adapter is empty, including when the folder is missing.
        listView.setEmptyView(linvis);

        root = Environment.getExternalStorageDirectory().toString();
        // MainActivity keeps this fragment between tab visits, so the lists are filled anew.
        fileName.clear();
        filePaths.clear();

        // Same folder that MusicPlayer's getFilename saves into.
        imageDir = new File(root + "/Karaoke");

        // Keeps names ending in .mp3 in any letter case; listFiles returns null if the folder does
        // not exist.
        mediaFiles = imageDir.listFiles(new FilenameFilter() {
            @SuppressLint("DefaultLocale")
            public boolean accept(File dir, String name) {

                return name.toLowerCase().endsWith(".mp3") || name.toLowerCase().endsWith(".MP3");

            }
        });

        // A null mediaFiles throws on .length; the catch swallows it, the lists stay empty and the
        // empty view shows.
        try {
            if (mediaFiles.length > 0) {
                // Each file adds one entry to both lists in the same order, which keeps them
                // aligned by index.
                for (File file : mediaFiles) {
                    fileName.add(readFileName(file));
                    filePaths.add(file.toString());
                }
            } else {
                Toast.makeText(getActivity().getBaseContext(), "No File Found", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter holds filePaths itself, so removing from filePaths changes getCount.
        adapter = new ImageAdapter(getActivity(), filePaths);
        listView.setAdapter(adapter);
        return view;

    }

    public String readFileName(File file) {
        return file.getName();
    }

    public class ImageAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Bitmap bitmap;
        Context context;

        ImageHolder holder;
        int colornew1, colornew2;
        GradientDrawable gradient;
        ArrayList<String> paths;
        BitmapFactory.Options options;
        int[] colormain;

        public ImageAdapter(Context context, ArrayList<String> paths) {
            this.context = context;
            this.paths = paths;
            mContext = context;
            options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            // The starting gradient fades colour 0 to transparent; getView recolours it for each
            // row.
            colornew1 = ContextCompat.getColor(context, Helper.colornew[0]);
            colornew2 = ContextCompat.getColor(context, R.color.transparent);
            colormain = new int[]{colornew1, colornew2};
            gradient = new GradientDrawable();
            gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            gradient.setColors(colormain);
            gradient.setShape(GradientDrawable.RECTANGLE);
            gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        }

        @Override
        public int getCount() {

            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the path; the handlers find paths through fileName.
            return position;
        }

        /**
         * Removes from the fragment's fileName list; the caller removes the same index from
         * filePaths so both lists stay aligned.
         */
        public void removeObject(int index) {
            fileName.remove(index);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        @SuppressLint("ViewHolder")
        public View getView(final int position, View convertView, ViewGroup parent) {

            View row = convertView;
            if (row == null) {
                // Rows are recycled: the holder caches the child views, so a reused row skips
                // findViewById.
                row = ((Activity) mContext).getLayoutInflater().inflate(R.layout.my_voice_layout, parent, false);
                holder = new ImageHolder();
                holder.imageView = (ImageView) row.findViewById(R.id.slide);
                holder.textview = (TextView) row.findViewById(R.id.textslide);
                holder.back1 = (RelativeLayout) row.findViewById(R.id.back1);
                holder.delete = (ImageView) row.findViewById(R.id.delete);
                // The play icon is decoded into a shared field each time a row is inflated, and
                // set on every row drawn.
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
                row.setTag(holder);
            } else {
                holder = (ImageHolder) row.getTag();
            }


            Random random = new Random();
            // nextInt(14) gives 0 to 13, so Helper.colornew must have at least 14 entries; the
            // colour is drawn again each time a row is bound, so a row can change colour when it
            // scrolls back into view.
            int randomNum = random.nextInt(14);

            colornew1 = ContextCompat.getColor(context, Helper.colornew[randomNum]);
            colornew2 = ContextCompat.getColor(context, R.color.transparent);
            colormain = new int[]{colornew1, colornew2};
            gradient.setColors(colormain);
            // Each row gets its own copy of the drawable, so recolouring one row leaves the others
            // as drawn.
            holder.back1.setBackground(gradient.getConstantState().newDrawable().mutate());
            // The label is the text after the last "/", e.g. Karaoke42.mp3 for
            // /storage/Karaoke/Karaoke42.mp3.
            String filename = paths.get(position).substring(paths.get(position).lastIndexOf("/") + 1);
            holder.textview.setText(filename);
            holder.imageView.setImageBitmap(bitmap);
            // The listeners are shared by all rows; each finds its row from the clicked view's
            // parent, so rows store no position.
            holder.imageView.setOnClickListener(imageclick);
            holder.delete.setOnClickListener(deleteclick);
            return row;
        }

        private View.OnClickListener imageclick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The icon's parent lies inside the row, and getPositionForView maps it to the
                // adapter position.
                int position = listView.getPositionForView((View) v.getParent());

                final String file_dir = root + "/Karaoke/" + fileName.get(position);
                // Four cases: something is playing; first tap ever; the last-played row tapped
                // again while stopped; another row tapped while stopped.
                if (mp.isPlaying()) {
                    mp.stop();
                    // Something is playing: stop it and show play on the old row. Tapping the same
                    // row ends here, which makes it a stop toggle; a different row is started
                    // below.
                    ImageView image1 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
                    image1.setImageBitmap(b);

                    if (positionold != position) {
                        ImageView image2 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                        Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
                        image2.setImageBitmap(b2);
                        if (mp.isPlaying()) {
                            mp.stop();
                        }


                        positionold = position;

                        ImageView image3 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                        Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.pause);
                        image3.setImageBitmap(bit);
                        playmusic(file_dir);
                        mp.setOnCompletionListener(complete);

                    }


                } else if (checker) {
                    checker = false;
                    positionold = position;
                    ImageView image1 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.pause);
                    image1.setImageBitmap(b);
                    playmusic(file_dir);
                    mp.setOnCompletionListener(complete);

                } else if (positionold == position) {
                    positionold = position;
                    ImageView image1 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.pause);
                    image1.setImageBitmap(b);
                    playmusic(file_dir);
                    mp.setOnCompletionListener(complete);

                } else {

                    ImageView image1 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                    Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
                    image1.setImageBitmap(b);

                    if (mp.isPlaying()) {
                        mp.stop();
                    }


                    positionold = position;

                    ImageView image2 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                    Bitmap bit = BitmapFactory.decodeResource(getResources(), R.mipmap.pause);
                    image2.setImageBitmap(bit);
                    playmusic(file_dir);
                    mp.setOnCompletionListener(complete);
                }
            }
        };

        private MediaPlayer.OnCompletionListener complete = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                // positionold still names the row that was playing, so its icon goes back to play
                // when the track ends.
                ImageView image1 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
                Bitmap b = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
                image1.setImageBitmap(b);
            }
        };
    }

    /**
     * Cached child views of one row, stored in the row's tag.
     */
    static class ImageHolder {
        TextView textview;
        ImageView imageView, delete;
        RelativeLayout back1;
    }

    /**
     * reset returns the player to the idle state, which setDataSource requires; prepare blocks
     * until the file is ready. On error playback does not start and the row shows play again.
     */
    public void playmusic(String path) {
        try {

            if (mp.isPlaying()) {
                mp.stop();
            }
            mp.reset();
            mp.setDataSource(path);
            mp.prepare();
            mp.start();
        } catch (IllegalStateException e) {

            e.printStackTrace();
        } catch (IOException e) {

            e.printStackTrace();
        }
        // If any step threw, the player is not playing, so positionold's row shows play again.
        if (!mp.isPlaying()) {
            ((ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide)).setImageResource(R.mipmap.play);
        }
    }

    /**
     * Returns the live child for an on-screen position; for an off-screen one it builds a fresh,
     * unattached view through the adapter, so icon changes on it are not seen. Example: with first
     * visible 4 and 6 children, positions 4 to 9 are live and position 7 is child 3.
     */
    public View getViewByPosition(int position, GridView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (position < firstListItemPosition || position > lastListItemPosition) {
            return listView.getAdapter().getView(position, null, listView);
        } else {
            final int childIndex = position - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @SuppressLint("NewApi")
    @TargetApi(10)
    public static Bitmap getVideoFrame(String videoPath) {
        // Frame from a video file at MINI_KIND size, or null when ThumbnailUtils cannot make one.
        return ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
    }

    /**
     * A plain method, not a Fragment callback; it only stops playback.
     */
    public void onBackPressed() {
        if (mp.isPlaying()) {
            mp.stop();
        }

    }

    private View.OnClickListener deleteclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = listView.getPositionForView((View) v.getParent());

            try {
                // The path comes from fileName at this index, so it is read before any removal.
                String file_dir = root + "/Karaoke/" + fileName.get(position);

                // filePaths loses the index first and both branches then remove the same index
                // from fileName, so the row leaves the grid whether or not the file still existed.
                filePaths.remove(position);


                File file = new File(file_dir);
                if (file.exists()) {
                    file.delete();
                    adapter.removeObject(position);
                    adapter.notifyDataSetChanged();
                    listView.invalidate();
                    ((ImageAdapter) listView.getAdapter()).notifyDataSetChanged();
                    listView.invalidateViews();
                    Toast.makeText(mContext, "Deleted", Toast.LENGTH_SHORT).show();
                } else {
                    adapter.removeObject(position);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity().getApplicationContext(), "not exist", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(mContext, e.toString(), Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Deletes depth first, because File.delete removes only empty directories, and then deletes
     * folder itself.
     */
    public static void deleteFolder(File folder) {
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteFolder(f);
                } else {
                    f.delete();
                }
            }
        }
        folder.delete();
    }
    @Override
    public void onPause() {
        super.onPause();
        // Pauses rather than stops, and puts the play icon back on positionold's row.
        if (mp.isPlaying()) {
            mp.pause();
            ImageView image2 = (ImageView) getViewByPosition(positionold, listView).findViewById(R.id.slide);
            Bitmap b2 = BitmapFactory.decodeResource(getResources(), R.mipmap.play);
            image2.setImageBitmap(b2);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every visible row through getView, which also draws new random colours.
        listView.invalidateViews();
    }
}

/*
 * Backs a song list whose rows are string maps, drawing each with a title, a Picasso thumbnail, a
 * random-colour gradient background and a favourite icon chosen by the map's "check" value.
 * Tapping a row's icon finds the row through TabFragment.lv and downloads its thumbnail on a
 * worker thread. Back on the UI thread it deletes the song from DataBaseHandler or inserts it with
 * the JPEG bytes, then flips "check" between "yes" and "no" and refreshes the list. The maps are
 * the ones passed to the constructor and are changed in place. Also provides a URL bitmap loader,
 * a position-to-view lookup and a rounded-corner Picasso transformation.
 */
package com.ZalreTec.KaraokeSingAndRecord;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ZalreTec.KaraokeSingAndRecord.utility.Helper;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Represents a class used to inflate list items.
 */
@SuppressLint("InflateParams")
public class LazyAdapter extends BaseAdapter {

    static ArrayList<Contact> imageArry;
    private Activity activity;
    /**
     * Static, so each new adapter replaces the inflater held by any earlier one.
     */
    private static LayoutInflater inflater = null;
    /**
     * The caller's list itself; the click handler writes the new "check" value into its maps.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * Reused by both getView and the click handler, so it holds whichever map was read last; the
     * click handler reads it again on the UI thread before deciding.
     */
    HashMap<String, String> song;
    String checker, idcheck;
    ImageView thumnail;
    String log;
    int postion1;
    Context context;
    MyViewHolder holder;
    int[] colormain;
    int colornew1, colornew2;
    GradientDrawable gradient;


    /**
     * A public constructor with param a context and arraylist.
     */
    public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> songs) {
        activity = a;
        this.context = a;
        data = songs;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //gradient initialize
        colornew1 = ContextCompat.getColor(context, Helper.colornew[0]);
        colornew2 = ContextCompat.getColor(context, R.color.transparent);
        colormain = new int[]{colornew1, colornew2};
        gradient = new GradientDrawable();
        gradient.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gradient.setColors(colormain);
        gradient.setShape(GradientDrawable.RECTANGLE);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Get population of list.
     */
    public int getCount() {
        // One row per map in data.
        return data.size();
    }

    /**
     * Get item according to position; returns the position itself.
     */
    public Object getItem(int position) {
        // Returns the position as an Integer rather than the map, so callers must index data
        // themselves.
        return position;
    }

    /**
     * Get view id according to position;
     */
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")

    public View getView(int position, View convertView, ViewGroup parent) {

        postion1 = position;

        View vi = convertView;
        // A freshly inflated row has its child views looked up once and cached in its tag; a
        // recycled row takes them back from the tag.
        if (vi == null) {
            holder = new MyViewHolder();
            vi = inflater.inflate(R.layout.list_item, parent, false);
            holder.title = (TextView) vi.findViewById(R.id.title);
            holder.back1=(RelativeLayout)vi.findViewById(R.id.back1);
            holder.thumbnail = (ImageView) vi.findViewById(R.id.thumbnail);
            holder.favourite = (ImageView) vi.findViewById(R.id.favourites);
            vi.setTag(holder);
        } else
            holder = (MyViewHolder) vi.getTag();

        //gradient effect
        Random random = new Random();
        // Any of Helper.colornew's colour resources can be picked.
        int randomNum = random.nextInt(Helper.colornew.length);
        colornew1 = ContextCompat.getColor(context, Helper.colornew[randomNum]);
        colornew2 = ContextCompat.getColor(context, R.color.transparent);
        colormain = new int[]{colornew1, colornew2};
        // The top colour is picked again on every bind, so a recycled row can change colour as the
        // list scrolls. Each row gets its own copy of the drawable, so the others keep theirs.
        gradient.setColors(colormain);
        holder.back1.setBackground(gradient.getConstantState().newDrawable().mutate());

        // The map for this row, read by position from data.
        song = data.get(position);



        // Setting all values in listview

        idcheck = song.get("videoId");

        holder.title.setText(song.get(MainActivity.TITLE));
        // The "check" value must be present, since equals is called on it; "yes" shows the filled
        // icon and any other value shows the empty one.
        checker = song.get(MainActivity.Check);


        if (checker.equals("yes")) {
            holder.favourite.setImageResource(R.mipmap.favouritedone);

        } else {
            holder.favourite.setImageResource(R.mipmap.favourite);
        }
        String url = song.get(MainActivity.PIMAGE);

        // The download placeholder shows until the image arrives; fit sizes the request to the
        // ImageView and centerCrop fills it without a fade-in.
        Picasso.with(activity).load(url).noFade().

                placeholder(R.mipmap.download)
                .fit().centerCrop()
                .into(holder.thumbnail);

        // Every row shares one listener, which works out the row from the clicked view instead of
        // capturing a position.
        holder.favourite.setOnClickListener(imageclick);

        return vi;
    }

    /**
     * Toggles the favourite state of the clicked row.
     */
    private View.OnClickListener imageclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // The position comes from TabFragment.lv, so the icon's parent must be inside that
            // list; the result indexes data.
            final int position1 = TabFragment.lv.getPositionForView((View) view.getParent());

            song = data.get(position1);

            final String title = song.get(MainActivity.TITLE);
            // Spaces are removed only for the download; the stored record keeps the URL as it is
            // in the map.
            final String url1 = song.get(MainActivity.PIMAGE).replace(" ", "");

            final String videoId = song.get(MainActivity.ID);
            Log.d("url", url1);

            // The platform forbids network on the UI thread, so the thumbnail is downloaded on a
            // worker thread and the table and icons are updated back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // A local bitmap, so two taps downloading at once don't swap their images.
                    Bitmap bitmap;
                    // An empty URL or the text "null" skips the network and uses the placeholder
                    // image.
                    if (!url1.isEmpty() && !url1.equals("null")) {
                        bitmap = getBitmapFromURL(url1);
                    } else
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.download);

                    // fall back to the placeholder image when the download failed
                    if (bitmap == null) {
                        bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.download);
                    }

                    //ByteArray
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // The bitmap is JPEG-encoded at quality 100 to give the byte array stored in
                    // the database.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    final byte[] imageInByte = stream.toByteArray();

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The map and flag are read again here, after the download, so the add
                            // or delete follows the flag as it is now.
                            song = data.get(position1);
                            checker = song.get(MainActivity.Check);

                            DataBaseHandler db = new DataBaseHandler(activity);

                            if (checker.equals("yes")) {
                                Log.d("delete: ", "deleting ..");
                                // Removes the favourite by its video id.
                                db.deleteContactString(song.get(MainActivity.ID));
                                // Writing "no" into the shared map makes the next getView draw the
                                // empty icon once notifyDataSetChanged runs.
                                song.put(MainActivity.Check, "no");

                                TabFragment.lv.invalidate();
                                ((LazyAdapter) TabFragment.lv.getAdapter()).notifyDataSetChanged();
                                Toast.makeText(activity, "Deleted",Toast.LENGTH_SHORT).show();
                            } else {
                                Log.d("Insert: ", "Inserting ..");

                                // Saves the video id, title, thumbnail URL from the map and the
                                // encoded image bytes.
                                db.addContact(new Contact(videoId, title, song.get(MainActivity.PIMAGE), imageInByte));

                                song.put(MainActivity.Check, "yes");
                                TabFragment.lv.invalidate();
                                ((LazyAdapter) TabFragment.lv.getAdapter()).notifyDataSetChanged();
                                Toast.makeText(activity, "Added", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();


        }
    };

    /**
     * Load image according to url.
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Stays null when opening or reading the connection throws an IOException, and
        // decodeStream also yields null for data it cannot decode; the click handler then falls
        // back to the placeholder.
        Bitmap myBitmap = null;
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // Network I/O, so this must run off the UI thread, as the click handler does.
            connection.connect();
            InputStream input = connection.getInputStream();
            myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * Returns the visible row view for the position, or builds a new one.
     */
    public View getViewByPosition(int pos, ListView listView) {
        // Example: first visible position 10 with 5 children gives last 14; pos 12 returns child
        // 2, while pos 20 builds a new unattached row with a null convertView.
        int firstListItemPosition = listView.getFirstVisiblePosition();
        int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * A static class used to hold row views.
     */
    private static class MyViewHolder {

        public ImageView thumbnail, favourite;


        public TextView title;

        public RelativeLayout back1;
    }

    /**
     * Picasso transformation that draws the image with rounded corners.
     */
    public class RoundedTransformation implements Transformation {

        private final int radius;
        private final int margin;

        /**
         * Parameterised constructor for Round Transformation class.
         */
        public RoundedTransformation(final int radius, final int margin) {
            // margin insets the drawn rectangle on every side and radius sets both corner radii.
            this.radius = radius;
            this.margin = margin;
        }

        /**
         * Transform image to rounded shape.
         */
        public Bitmap transform(final Bitmap source) {


            // The BitmapShader paints the source's pixels into whatever shape is drawn, so drawing
            // a rounded rectangle crops the image to it.
            final Paint paint = new Paint();

            paint.setAntiAlias(true);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

            // Same size as the source; ARGB_8888 keeps the area outside the rounded rectangle
            // transparent. Example: 100x100 with margin 5 and radius 10 draws from 5 to 95 with
            // 10-pixel corners.
            final Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(output);
            canvas.drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin),
                    radius, radius, paint);

            // Picasso requires a transformation that returns a new bitmap to recycle the source.
            if (source != output) {
                source.recycle();
            }

            return output;
        }

        /**
         * Cache key of this transformation.
         */
        public String key() {
            return "rounded";
        }
    }
}

/*
 * Shows a string array as a RecyclerView list where each row shows its text, a number counted from
 * one, and a top-to-bottom gradient from a randomly picked color into transparent. Rows come from
 * the list_single layout. A click on a row hands its position to the ICCallBAck given to the
 * constructor. The colornew1 and colormain fields are shared by all rows and overwritten on every
 * bind, so they hold the last bound row's colors.
 */
package com.ZalreTec.KaraokeSingAndRecord.adaptor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ZalreTec.KaraokeSingAndRecord.R;
import com.ZalreTec.KaraokeSingAndRecord.model.ICCallBAck;
import com.ZalreTec.KaraokeSingAndRecord.utility.Helper;

import java.util.Random;

public class SingleListAdatptor extends RecyclerView.Adapter<SingleListAdatptor.MyViewHolder> {

    private String[] names;
    Context context;
    int[] colormain;
    int colornew1, colornew2;
    ICCallBAck icCallBAck;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView serial;
        public RelativeLayout back1;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt);
            serial = (TextView) view.findViewById(R.id.serial);
            back1 = (RelativeLayout) view.findViewById(R.id.back1);


        }
    }


    public SingleListAdatptor(Context context, String[] names, ICCallBAck icCallBAck) {
        this.names = names;
        this.context = context;
        this.icCallBAck = icCallBAck;
        // The color from index 0 is only used until the first bind, because every bind replaces
        // colornew1 and colormain.
        colornew1 = ContextCompat.getColor(context, Helper.colornew[0]);
        // The gradient's end color stays transparent for every row; only the start color changes.
        colornew2 = ContextCompat.getColor(context, R.color.transparent);
        colormain = new int[]{colornew1, colornew2};
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_single, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Random random = new Random();
        int randomNum;
        // nextInt(14) yields 0 to 13, so randomNum is 1 to 14. Index 0 is never picked here, and
        // Helper.colornew must hold at least 15 entries. For example, a draw of 13 gives index 14.
        randomNum = random.nextInt(14) + 1;
        // A new color is drawn on each bind, so a row that is scrolled away and back may show a
        // different color.
        colornew1 = ContextCompat.getColor(context, Helper.colornew[randomNum]);
        colormain = new int[]{colornew1, colornew2};


        GradientDrawable gd = new GradientDrawable();
        gd.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        gd.setColors(colormain); // a list of colors
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        holder.back1.setBackground(gd);

        holder.title.setText(names[position]);
        // Position 0 is shown as "1".
        holder.serial.setText("" + (position + 1));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured when this row was bound, which matches an index in
                // names.
                icCallBAck.getPosition(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}

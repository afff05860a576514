/*
 * Draws a numbered step timeline in which each row shows its text, a circle with its 1-based
 * number, and two connector views, line and line1. num marks progress: circles up to and including
 * index num get textview_rount_bj and the rest get textview_rount_bj2. Connectors between reached
 * steps are coloured #3285FF. Any num other than 0, 1 or 2 marks every row fully reached. line1 is
 * hidden on the first row, and line is hidden on the row at index 3.
 */
package vellania.health.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vellania.health.R;

import java.util.List;

public class TuWenTimeLineAdapter extends RecyclerView.Adapter<TuWenTimeLineAdapter.ViewHodler> {

    Context context;
    List<String> list;
    int num;

    public TuWenTimeLineAdapter(Context context, List<String> list, int num) {
        this.context = context;
        this.list = list;
        this.num = num;
    }

    @Override
    public TuWenTimeLineAdapter.ViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_tiwen_timeline, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(TuWenTimeLineAdapter.ViewHodler hodler, int position) {
        hodler.tvName.setText(list.get(position));
        // The number is position plus one, so the first row shows 1.
        hodler.tvRount.setText("" + (position + 1));
        if (num == 0) {
            if (position == 0) {
                hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj);
            } else {
                hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj2);
            }
        } else if (num == 1) {
            // For num 1: row 0 gets the reached circle and a coloured line, and row 1 gets the
            // reached circle and a coloured line1, so the pair joining steps 1 and 2 is drawn in
            // #3285FF. Row 2 gets textview_rount_bj2 and no colour call.
            if (position == 0 || position == 1) {
                hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj);
            } else {
                hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj2);
            }
            if (position == 0) {
                hodler.line.setBackgroundColor(Color.parseColor("#3285FF"));
            }
            if (position == 1) {
                hodler.line1.setBackgroundColor(Color.parseColor("#3285FF"));
            }
        } else if (num == 2) {
            // For num 2, row 1 colours both connectors because it sits between two reached steps,
            // while rows 0 and 2 colour only the side facing row 1.
            if (position == 0 || position == 1 || position == 2) {
                hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj);
            } else {
                hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj2);
            }

            if (position == 0) {
                hodler.line.setBackgroundColor(Color.parseColor("#3285FF"));
            }
            if (position == 1) {
                hodler.line.setBackgroundColor(Color.parseColor("#3285FF"));
                hodler.line1.setBackgroundColor(Color.parseColor("#3285FF"));
            }
            if (position == 2) {
                hodler.line1.setBackgroundColor(Color.parseColor("#3285FF"));
            }
        } else {
            // Reached by every num other than 0, 1 and 2, negative values included.
            hodler.tvRount.setBackgroundResource(R.drawable.textview_rount_bj);
            hodler.line.setBackgroundColor(Color.parseColor("#3285FF"));
            hodler.line1.setBackgroundColor(Color.parseColor("#3285FF"));
        }

        // Visibility is set in both branches on every bind, so a recycled view that held row 0 or
        // row 3 shows its connectors again.
        if (position == 0) {
            hodler.line1.setVisibility(View.INVISIBLE);
        } else {
            hodler.line1.setVisibility(View.VISIBLE);
        }
        if (position == 3) {
            hodler.line.setVisibility(View.INVISIBLE);
        } else {
            hodler.line.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHodler extends RecyclerView.ViewHolder {
        TextView tvName, tvRount;
        View line, line1;

        public ViewHodler(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvRount = (TextView) view.findViewById(R.id.tvRount);
            line1 = (View) view.findViewById(R.id.line1);
            line = (View) view.findViewById(R.id.line);
        }
    }
}

/*
 * RecyclerView adapter shared by the province adapters. Each item is one row inflated from
 * item_licence_row, with the row's strings joined by ": " into a single TextView.
 */
package com.galvivel.drivinglicenceverificationpakistan.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivel.drivinglicenceverificationpakistan.R;

import java.util.List;

/**
 * Lists the rows of a verification answer, one item a row, its strings joined by ": ".
 */
public class LicenceRowAdapter extends RecyclerView.Adapter<LicenceRowAdapter.RowHolder> {

    private final Context context;
    private final List<List<String>> rows;

    /**
     * Package-private, so only the province adapters in this package build it; the rows list is
     * kept as given and read on every bind.
     */
    LicenceRowAdapter(Context context, List<List<String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_licence_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        // ["Licence No", "PB-LHR-7788"] shows as "Licence No: PB-LHR-7788", while a one-string row
        // such as a heading shows unchanged.
        holder.rowText.setText(TextUtils.join(": ", rows.get(position)));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final TextView rowText;

        RowHolder(View itemView) {
            super(itemView);
            rowText = itemView.findViewById(R.id.rowText);
        }
    }
}

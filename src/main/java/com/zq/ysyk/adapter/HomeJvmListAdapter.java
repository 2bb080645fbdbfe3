/*
 * Binds each JvmDevice to a page showing its name and current screenshot, with a loading image
 * until a screenshot arrives. Taps are not handled here: every page sends the same OnceClick code
 * to the handler it was given, and the receiver decides what to open. A page shows only what the
 * list held at its last bind, so code that changes items or a screenshot must notify the adapter.
 */
package com.zq.ysyk.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.JvmDevice;

import com.zq.ysyk.R;
import com.zq.ysyk.common.socketutils.SocketState;

import java.util.List;

/**
 * One page per device: its name and the latest preview frame. A tap opens the device.
 */
public class HomeJvmListAdapter extends RecyclerView.Adapter<HomeJvmListAdapter.ViewHolder> {

    public Context context;
    public List<JvmDevice> items;
    public Handler handler;

    public HomeJvmListAdapter(Context context, List<JvmDevice> items, Handler handler) {
        this.context = context;
        this.items = items;
        this.handler = handler;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_home_jvm, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JvmDevice device = items.get(position);
        holder.name.setText(device.getDeviceName());
        if (device.getScreenshot() != null) {
            holder.screen.setImageBitmap(device.getScreenshot());
        } else {
            holder.screen.setImageResource(R.mipmap.loading);
        }
        // The message carries no position and no device.
        holder.itemView.setOnClickListener(v -> handler.sendEmptyMessage(SocketState.getSocketState().OnceClick));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds tv1 and iv1 once per row view, so rebinding skips the lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView screen;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv1);
            screen = view.findViewById(R.id.iv1);
        }
    }
}

/*
 * Binds a list of whiteboard frames to thumbnail rows for a RecyclerView, reading each row's image
 * from a ThumbGenerator's disk cache and falling back to a placeholder drawable. The adapter
 * itself is the click and check listener for each row's background, checkbox and delete button.
 * Each of these views carries its frame ID as a tag, so the one shared listener knows which frame
 * was touched and forwards clicks and deletes to a ThumbItemListener. Selection and multi-select
 * state are kept here and read during binding, so a change shows only once rows are rebound or
 * patched by the caller.
 */
package com.zaltenex.liveclass.whiteboard;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltenex.liveclass.R;
import com.zaltenex.whiteboard.FrameInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ViewHolder>
                                  implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Looks up the row's subviews once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View bgView;
        public final ImageView thumbImage;
        public final CheckBox checkBox;
        public final ImageView deleteButton;
        public final TextView pageNumberText;

        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is logged; nothing else is done on a click of the row
                    // itself.
                    Log.d("ThumbAdapter", "Element " + getAdapterPosition() + " clicked.");
                }
            });

            bgView = v.findViewById(R.id.lc_wbc_thumb_bg);
            thumbImage = (ImageView) v.findViewById(R.id.lc_wbc_thumb);
            checkBox = (CheckBox) v.findViewById(R.id.lc_wbc_select_thumb);
            deleteButton = (ImageView) v.findViewById(R.id.lc_wbc_thumb_del);
            pageNumberText = (TextView) v.findViewById(R.id.lc_wbc_thumb_page_number);
        }
    }

    public interface ThumbItemListener {
        void onFrameClick(String frameId);
        void onFrameDelete(String frameId);
    }

    /**
     * Must stay index-parallel to frameIds, because the owning list view treats positions in
     * frameIds as adapter positions.
     */
    private List<FrameInfo> frames = new ArrayList<>();
    private List<String> frameIds = new ArrayList<>();
    /**
     * Starts empty rather than null, so the compareTo in onBindViewHolder has a value to compare
     * with; a frame whose ID equals it is drawn as selected.
     */
    private String selectedFrame = "";

    private boolean multiSelect = false;
    /**
     * Used as a set: each checked frame ID is stored as both key and value.
     */
    private Map<String, String> checkedFrames = new HashMap<>();

    private ThumbGenerator generator;
    private ThumbItemListener listener;

    private int thumbWidth, thumbHeight;

    public ThumbAdapter(ThumbGenerator generator, int thumbWidth, int thumbHeight) {
        this.generator = generator;
        this.thumbWidth = thumbWidth;
        this.thumbHeight = thumbHeight;
    }

    /**
     * Replaces both lists without notifying; the caller must call notifyDataSetChanged afterwards.
     */
    public void setFrames(List<FrameInfo> frames, List<String> frameIds) {
        this.frames = frames;
        this.frameIds = frameIds;
    }

    public List<String> getFrameIds() {
        return this.frameIds;
    }

    public void setSelectedFrame(String selectedFrame) {
        this.selectedFrame = selectedFrame;
    }

    public String getSelectedFrame() {
        return this.selectedFrame;
    }

    public int getThumbWidth() {
        return this.thumbWidth;
    }

    public int getThumbHeight() {
        return this.thumbHeight;
    }

    /**
     * Only a real change clears the checked IDs and rebinds every row, so checkboxes appear or
     * hide and start unchecked; passing the current value keeps existing checks.
     */
    public void setMultiSelect(boolean multiSelect) {
        if (this.multiSelect != multiSelect) {
            this.multiSelect = multiSelect;
            this.checkedFrames.clear();
            this.notifyDataSetChanged();
        }
    }

    public boolean isMultiSelect() {
        return this.multiSelect;
    }

    /**
     * Returns a new list the caller may change; its order follows the HashMap, not the row order.
     */
    public List<String> getCheckedFrames() {
        List<String> frames = new ArrayList<>();
        for (String id : checkedFrames.keySet()) {
            frames.add(id);
        }
        return frames;
    }

    public void setListener(ThumbItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.lc_wbc_thumb_bg) {
            String frameId = (String)v.getTag();
            if (listener != null) {
                listener.onFrameClick(frameId);
            }
        }
        else if (vid == R.id.lc_wbc_thumb_del) {
            String frameId = (String)v.getTag();
            if (listener != null) {
                listener.onFrameDelete(frameId);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String frameId = (String)buttonView.getTag();
        // This also fires when onBindViewHolder calls setChecked on a recycled row; by then the
        // tag already holds the new frame's ID.
        if (isChecked) {
            checkedFrames.put(frameId, frameId);
        }
        else {
            checkedFrames.remove(frameId);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lc_wbc_thumb_item, parent, false);

        // Inflating with the parent and attachToRoot false gives the view RecyclerView layout
        // params, which is why this cast holds; size and margins are in pixels.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams)v.getLayoutParams();
        lp.width = thumbWidth;
        lp.height = thumbHeight;
        lp.setMargins(5, 15, 5,5);

        ThumbAdapter.ViewHolder vh = new ViewHolder(v);

        vh.bgView.setOnClickListener(this);
        vh.checkBox.setOnCheckedChangeListener(this);
        vh.deleteButton.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Log.d("ThumbAdapter", "Element " + position + " set.");

        FrameInfo info = frames.get(position);
        // Reads the cached file synchronously on every bind; null means nothing is cached yet or
        // decoding failed, and the placeholder stays until ThumbHListView.onThumbLoaded sets the
        // image.
        Bitmap thumb = generator.getThumb(info.id);

        if (thumb != null) {
            holder.thumbImage.setImageBitmap(thumb);
        }
        else {
            holder.thumbImage.setImageResource(R.drawable.lc_thumbnail_place_holder);
        }
        // ThumbHListView compares this tag with a loaded thumbnail's frame ID, so a recycled row
        // is not given another frame's image.
        holder.thumbImage.setTag(info.id);

        holder.bgView.setTag(info.id);
        holder.bgView.setSelected(info.id.compareTo(selectedFrame) == 0);

        // Set before setChecked below, because setChecked can call onCheckedChanged, which reads
        // this tag to decide which ID to add or remove.
        holder.checkBox.setTag(info.id);
        if (this.multiSelect) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(checkedFrames.containsKey(info.id));
        }
        else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }

        holder.deleteButton.setTag(info.id);
        holder.deleteButton.setVisibility(info.deletable ? View.VISIBLE : View.GONE);

        // Whiteboard frames show a fixed label instead of a page number.
        if (info.isWhiteboard) {
            holder.pageNumberText.setText("白板");
        }
        else {
            holder.pageNumberText.setText(info.pageNumber + "");
        }
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }
}

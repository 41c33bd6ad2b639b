/*
 * Backs a RecyclerView grid of photo thumbnails and tracks which photo paths the user has chosen,
 * up to maxSelection at once. initialize must run before the first view is created, because
 * onCreateViewHolder and onBindViewHolder use the inflater, item size and Glide request manager it
 * sets. Clicks on each item's halo view come back to onClick. onClick updates selectedPhotos and,
 * when the limit evicts an older choice, clears that choice's on-screen state through weak
 * references kept in selectedViews.
 */
package com.zaltenex.utils.photo;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zaltenex.liveclass.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.ViewHolder>
        implements View.OnClickListener {

    private LayoutInflater inflater;
    private RequestManager requestManager;
    private int itemWidth;
    private int itemHeight;
    /**
     * Limit on simultaneous selections; at the default of 1, choosing a second photo replaces the
     * first, and nothing in this class changes it.
     */
    private int maxSelection = 1;

    private List<String> photos = new ArrayList();
    /**
     * Insertion-ordered, so the first key is the oldest selection, which selectPhoto evicts first;
     * each key and value is the same path.
     */
    private Map<String, String> selectedPhotos = new LinkedHashMap();
    /**
     * Maps a selected path to the item view last bound to it; weak references let detached views
     * be collected, so a lookup may yield nothing.
     */
    private Map<String, WeakReference<View>> selectedViews = new HashMap();

    public void initialize(Context context, int width, int height) {
        inflater = LayoutInflater.from(context);
        itemWidth = width;
        itemHeight = height;
        requestManager = Glide.with(context);
    }

    public void setPhotos(List<String> photos) {
        if (photos == null) return;
        // Skips the reload and notifyDataSetChanged when both lists hold the same set of paths; a
        // change of order or of duplicate counts alone does not count as a change.
        if (this.photos.containsAll(photos) && photos.containsAll(this.photos)) return;

        this.photos.clear();
        this.photos.addAll(photos);

        notifyDataSetChanged();
    }

    public Map<String, String> getSelectedPhotos() {
        return selectedPhotos;
    }

    public boolean isPhotoSelected(String photo) {
        return selectedPhotos.containsKey(photo);
    }

    // Returns the photo evicted to make room, "false" if already selected, or "" if none was evicted.
    private String selectPhoto(String photo) {
        String deselected = "";

        if (isPhotoSelected(photo)) {
            deselected = "false";
        } else {
            // With maxSelection 1 and photo A selected, selecting B removes A here and returns A,
            // so onClick can unmark A's view.
            if (selectedPhotos.size() >= maxSelection) {
                deselected = selectedPhotos.keySet().iterator().next();
                selectedPhotos.remove(deselected);
            }

            selectedPhotos.put(photo, photo);
        }

        return deselected;
    }

    private boolean deselectPhoto(String photo) {
        boolean deselected = false;

        if (isPhotoSelected(photo)) {
            selectedPhotos.remove(photo);
            deselected = true;
        }

        return deselected;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Passing the parent gives the inflated view layout params to resize below; attachToRoot
        // is false because RecyclerView attaches the view itself.
        View itemView = inflater.inflate(R.layout.lc_photo_item_photo, parent, false);

        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        itemView.setLayoutParams(params);

        ViewHolder holder = new ViewHolder(itemView);
        holder.selectHalo.setClickable(true);
        holder.selectHalo.setOnClickListener(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String photo = photos.get(position);
        holder.photoPath = photo;

        // The tag carries the holder, so onClick can get the bound path from the clicked halo
        // view.
        holder.selectHalo.setTag(holder);

        boolean selected = isPhotoSelected(photo);
        holder.setSelected2(selected);

        requestManager.load(photo)
                .placeholder(R.drawable.lc_thumbnail_place_holder)
                .thumbnail(0.5f)
                .centerCrop()
                .into(holder.image);

        // Recorded only for selected photos, so that onClick can reach this view if the photo is
        // later evicted.
        if (selected) selectedViews.put(photo, new WeakReference(holder.itemView));
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public void onClick(View button) {
        ViewHolder holder = (ViewHolder)button.getTag();
        // The halo's current state decides the action: clicking an unselected halo selects its
        // photo, and clicking a selected one deselects it.
        boolean select = !button.isSelected();

        if (select) {
            String deselectPhoto = selectPhoto(holder.photoPath);
            // Clears the halo and button on the evicted photo's last recorded view, provided that
            // view has not been collected.
            if (selectedViews.containsKey(deselectPhoto)) {
                WeakReference<View> ref = selectedViews.get(deselectPhoto);
                if (ref != null && ref.get() != null) {
                    View itemView = ref.get();
                    itemView.findViewById(R.id.lc_photo_item_select_halo).setSelected(false);
                    itemView.findViewById(R.id.lc_photo_item_select_button).setSelected(false);
                }
            }
        } else {
            deselectPhoto(holder.photoPath);
        }

        // Marks the clicked item after the selection map has been updated.
        holder.setSelected2(select);

        if (select) selectedViews.put(holder.photoPath, new WeakReference(holder.itemView));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private String photoPath;
        private ImageView image;
        private ImageView selectHalo;
        private ImageView selectButton;

        public ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            image = (ImageView)itemView.findViewById(R.id.lc_photo_item_image);
            selectHalo = (ImageView)itemView.findViewById(R.id.lc_photo_item_select_halo);
            selectButton = (ImageView)itemView.findViewById(R.id.lc_photo_item_select_button);
        }

        /**
         * Keeps halo and button in the same state, since onClick reads the halo's state to choose
         * the next action.
         */
        public void setSelected2(boolean selected) {
            selectHalo.setSelected(selected);
            selectButton.setSelected(selected);
        }
    }
}

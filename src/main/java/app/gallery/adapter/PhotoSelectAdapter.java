/*
 * RecyclerView adapter for a photo grid that records which photos are picked. The constructor
 * matches the caller's earlier picks to the shown photos by path, flips their selected flag and
 * copies them into its own ordered list. Binding loads each thumbnail with Glide and, in FEED
 * mode, shows each pick's 1-based order. A tap toggles a pick, up to five, or in other modes
 * replaces the selection with the tapped photo; every tap then hands the selection list to
 * selectionListener.
 */
package app.gallery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.WeakViewAdapter;

import listener.ItemClickListener;
import gallery.ImageItem;

import com.bumptech.glide.Glide;
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.ui.app.crew.listener.IMultiImageSelectListener;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.component.GlideImageView;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends WeakViewAdapter<PhotoSelectAdapter.PhotoViewHolder> {

    Activity activity;

    /**
     * Read only by initSelected to seed the picks; this adapter never changes it.
     */
    List<ImageItem> initialSelected;
    List<ImageItem> photos;
    /**
     * Picks in the order they were made. An item's index plus one is the number shown on it.
     */
    List<ImageItem> selectedPhotos;
    ImageGalleryActivity.ESelectType selectType;

    ItemClickListener<List<ImageItem>> selectionListener;

    IMultiImageSelectListener imageSelectListener;

    // marks the photos that match the initially selected ones by path
    private void initSelected(){
        // The break means each earlier pick selects only the first photo with an equal path. An
        // earlier pick that matches no photo is dropped.
        if(initialSelected != null && initialSelected.size() > 0){
            for(int i = 0;i < initialSelected.size();i++){
                for(int j = 0;j < photos.size();j++){
                    if(initialSelected.get(i).getPath().equals(photos.get(j).getPath())){
                        photos.get(j).toggleSelected();
                        selectedPhotos.add(photos.get(j));
                        break;
                    }
                }
            }
        }
    }

    public PhotoSelectAdapter(Activity activity,List<ImageItem> photos, List<ImageItem> selectedPhotos,ImageGalleryActivity.ESelectType selectType) {
        this.activity = activity;
        this.selectType = selectType;
        this.photos = photos;
        this.initialSelected = selectedPhotos;
        // Must be created before initSelected runs, because initSelected adds to it.
        this.selectedPhotos = new ArrayList<>();
        initSelected();
    }

    /**
     * Equality comes from indexOf, and an item not in photos gives -1.
     */
    public int photoPosition(ImageItem item){
        return photos.indexOf(item);
    }
    /**
     * The third pick gives 3. An unpicked item gives 0, because indexOf returns -1.
     */
    public int selectOrder(ImageItem item){
        return selectedPhotos.indexOf(item) + 1;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //view를 만들어서 전달한다.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_item, parent, false);
        trackView(view);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, final int position) {

        // If AppUtils.isActivityDead reports true, binding stops, so no image load or listener is
        // set up.
        if(AppUtils.isActivityDead(activity))
            return;

        ImageItem item = photos.get(position);

        // Glide first shows a half-size version of the same image, then the full centre-cropped
        // one.
        Glide.with(holder.itemView).load(item.getPath()).centerCrop().thumbnail(0.5f).into(holder.photoImage);

        if(selectType == ImageGalleryActivity.ESelectType.FEED) {
            holder.selectView.setActivated(true);
            holder.selectView.setSelected(item.isSelected());

            if (item.isSelected()) {
                holder.orderText.setText(""+selectOrder(item));
            } else {
                holder.orderText.setText("");
            }
        }
        else{
            // Outside FEED mode the order text is never set here.
            holder.selectView.setActivated(false);
        }

        // The listener captures this bind's item and position, and every rebind replaces it.
        holder.selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectType == ImageGalleryActivity.ESelectType.FEED) {
                    if (item.isSelected()) {
                        item.toggleSelected();
                        // Removing a pick shifts later ones down. For example, picks A, B, C minus
                        // A leave B at order 1 and C at 2.
                        selectedPhotos.remove(item);
                        notifyItemChanged(position);
                        // the remaining selections get new order numbers
                        for (int i = 0; i < selectedPhotos.size(); i++) {
                            notifyItemChanged(photoPosition(selectedPhotos.get(i)));
                        }

                    } else {
                        // A sixth pick changes nothing. It only reports LIMIT_MAX_SELECT_SIZE, and
                        // only if a listener is set.
                        if(selectedPhotos.size() < 5) {
                            item.toggleSelected();
                            selectedPhotos.add(item);
                            notifyItemChanged(position);

                        }else{
                            if(imageSelectListener != null){
                                imageSelectListener.onImageSelectError(IMultiImageSelectListener.EImageSelectErrorType.LIMIT_MAX_SELECT_SIZE);
                            }
                        }
                    }
                }
                else{
                    // Single-pick modes replace the list with this item alone, without toggling
                    // flags or notifying item changes.
                    selectedPhotos.clear();
                    selectedPhotos.add(item);
                }

                // Runs after every tap, including one stopped by the limit, and passes the
                // adapter's own list rather than a copy.
                if(selectionListener != null)
                    selectionListener.onClick(selectedPhotos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return photos.size();
    }


    public void setSelectionListener(ItemClickListener<List<ImageItem>> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setImageSelectListener(IMultiImageSelectListener imageSelectListener) {
        this.imageSelectListener = imageSelectListener;
    }
    /**
     * Only swaps the list: no change is notified here, and the earlier picks are not matched again
     * against the new photos.
     */
    public void setPhotos(List<ImageItem> photos) {
        this.photos = photos;
    }

    /**
     * Inner holder that looks up the image, pick overlay and order text once for each inflated
     * view.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        GlideImageView photoImage;
        FrameLayout selectView;
        TextView orderText;

        public PhotoViewHolder(View itemView) {
            super(itemView);

            photoImage = itemView.findViewById(R.id.imgPhoto);
            selectView = itemView.findViewById(R.id.flSelectPhoto);
            orderText = itemView.findViewById(R.id.tvSelectOrder);
        }
    }
}

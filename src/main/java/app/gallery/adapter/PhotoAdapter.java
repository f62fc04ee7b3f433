/*
 * Feeds a RecyclerView with album tiles read from an AlbumStore, optionally preceded by one or two
 * fixed tiles (a "new" header and an "add" footer) that take the first adapter positions. Adapter
 * positions minus headerCount give data positions, which key two LRU caches of album records and
 * unlocked key info that are shared with the PhotoRequestHandler inside this adapter's own Picasso
 * instance. Binding fills the text synchronously from those caches, then asks Picasso for
 * "a"+dataPosition so the handler decrypts the cover thumbnail off the main thread. Detaching
 * closes both stores and shuts Picasso down; the next attach rebuilds Picasso.
 */
package app.gallery.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvotia.photos.Crypto.CryptoException;
import com.zenvotia.photos.GalleryApplication;
import com.squareup.picasso3.Callback;
import com.squareup.picasso3.NetworkPolicy;
import com.squareup.picasso3.Picasso;
import com.squareup.picasso3.RequestCreator;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

import app.res.ResourceIds;
import app.storage.model.AlbumRecord;
import app.storage.model.Contact;
import app.storage.dao.AlbumStore;
import app.storage.dao.ContactCache;
import app.storage.dao.PhotoIndex;
import app.crypto.CryptoUtils;
import app.task.AppSettings;
import app.task.Dialogs;
import app.util.text.TextUtil;

import java.io.IOException;

public class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    /**
     * Upper bound on how many other members buildNameList names before it appends a "more" suffix;
     * it is static, so a change applies to every adapter instance.
     */
    public static int maxNamesShown = 3;
    private Context context;
    private AlbumStore repository;
    private PhotoIndex database;
    private int itemSize;
    private RecyclerView.LayoutManager layoutManager;
    private Picasso picasso;
    private boolean picassoShutdown;
    /**
     * Selects which albums are counted and fetched through the GalleryModes filters, and which
     * subtitle and badge branch onBindViewHolder takes.
     */
    private Integer source;
    /**
     * Null keeps the layout's own text size; both sizes are set from outside through the setters
     * and applied on each bind.
     */
    private Integer titleTextSize;
    private Integer subtitleTextSize;
    private boolean hasFooter;
    private boolean hasHeader;
    /**
     * When true, albums mode shows every shared album the user does not own as disabled with the
     * locked message, whatever that album's own locked flag says.
     */
    private boolean locked = false;
    private final AppSettings settings;
    /**
     * Both caches are keyed by data position, not album id, so any change in album order or count
     * must be followed by clearCache or invalidateItem; the same instances are handed to
     * PhotoRequestHandler.
     */
    private LruCache<Integer, AlbumRecord> itemCache;
    private LruCache<Integer, CryptoUtils.KeyInfo> metaCache;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    /**
     * Decides which layouts onCreateViewHolder inflates; the header height adjustment in binding
     * also runs only in MODE_NORMAL.
     */
    private int mode = MODE_NORMAL;
    /**
     * Number of fixed tiles before the first album (0, 1 or 2), and so the offset between adapter
     * and data positions.
     */
    private int headerCount = 0;

    /**
     * Callbacks receive the adapter position, which counts the fixed tiles, together with the
     * TYPE_ constant of the tile that was touched.
     */
    public interface OnItemActionListener {
        void onItemClick(int position, int type);
        void onItemLongClick(int position, int type);
        void onSelectionChanged(int count);
    }
    private OnItemActionListener listener;
    /**
     * Joins member emails with ", ", skipping the current user, looked up through a new
     * ContactCache on every call. Members without a cached contact still count toward
     * maxNamesShown but add no text. When the limit is reached and another non-self member
     * follows, the loop stops and a "more members" suffix is appended.
     */
    private String buildNameList(AlbumRecord album) {

        ContactCache contactCache = new ContactCache(context);
        String myUserId = Dialogs.getPreference(context, "user_id", "");
        StringBuilder nameSb = new StringBuilder();
        boolean truncated = false;
        int added = 0;
        for (String uid : album.memberIds) {
            if (uid.equals(myUserId)) continue;
            if (added >= maxNamesShown) {
                truncated = true;
                break;
            }
            // Long.parseLong throws NumberFormatException for a non-numeric member id, and that
            // exception leaves this method.
            Contact contact = contactCache.findContactById(Long.parseLong(uid));
            if (contact != null) {
                if (nameSb.length() > 0) nameSb.append(", ");
                nameSb.append(contact.email);
            }
            added++;
        }

        if (truncated) {
            // The extra 1 takes out the current user's own id from the count; e.g. 6 members
            // including self with a limit of 3: added is 3, remaining is 6 - 3 - 1 = 2, so the
            // suffix reports 2 more.
            int remaining = album.memberIds.size() - added - 1;
            if (remaining > 0) {
                nameSb.append(TextUtil.newBuilder(" ").append(context.getString(ResourceIds.Strings.album_more_members, remaining)).toString());
            }
        }

        return nameSb.toString();
    }
    /**
     * Both caches hold up to 512 entries and are created before the Picasso handler, so the
     * handler receives the same instances. itemSize comes from Dialogs.getCellSize(context, 2); it
     * sizes normal-mode photo tiles and is the handler's decode target.
     */
    public PhotoAdapter(Context context, RecyclerView.LayoutManager layoutManager, Integer source, boolean header, boolean footer) {
        settings = GalleryApplication.getSettings();

        this.itemCache = new LruCache<Integer, AlbumRecord>(512);
        this.metaCache = new LruCache<Integer, CryptoUtils.KeyInfo>(512);
        this.context = context;
        repository = new AlbumStore(context);
        database=new PhotoIndex(context);
        itemSize = Dialogs.getCellSize(context, 2);
        this.layoutManager = layoutManager;
        this.source = source;
        this.hasFooter = footer;
        this.hasHeader = header;

        picasso = new Picasso.Builder(context)
                .addRequestHandler(new PhotoRequestHandler(context, repository, database, source, itemSize,this.itemCache,this.metaCache))
                .build();
        // Header and footer each add one, so with both present the first album sits at adapter
        // position 2.
        if(header) headerCount++;
        if(footer) headerCount++;
    }

    @Override
    public int getItemCount() {
        // Queries the store for the album count on every call, then adds the fixed tiles.
        return (int) repository.countAlbums(GalleryModes.hiddenFilter(source), GalleryModes.sharedFilter(source)) + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // With both tiles the footer (add) tile is at position 0 and the header (new) tile at 1;
        // with only one tile it takes position 0. Every other position is an album.
        if (hasHeader && hasFooter) {
            if (position == 0) return TYPE_FOOTER;
            if (position == 1) return TYPE_HEADER;
        } else {
            if (hasHeader && position == 0) return TYPE_HEADER;
            if (hasFooter && position == 0) return TYPE_FOOTER;
        }

        return TYPE_PHOTO;
    }

    /**
     * Takes an adapter position, converts it to a data position and fetches the one album at that
     * offset under the current source filters; e.g. with both tiles, position 5 fetches offset 3.
     */
    public AlbumRecord getItem(int pos) {
        return repository.findFirstAlbum(toDataPosition(pos), 1, 1, GalleryModes.hiddenFilter(source), GalleryModes.sharedFilter(source));
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every cache entry and Picasso key below uses the data position, not the adapter
        // position.
        int dataPosition = toDataPosition(position);

        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            // Every view state and listener is reset first because holders are recycled, and the
            // locked branch below may have disabled views or removed listeners on an earlier bind.
            int p = Dialogs.dpToPx(context, 2);
            photoHolder.image.setPadding(p, p, p, p);
            photoHolder.image.setImageBitmap(null);
            photoHolder.titleText.setText("");
            photoHolder.subtitleText.setText("");
            photoHolder.titleText.setEnabled(true);
            photoHolder.subtitleText.setEnabled(true);
            photoHolder.image.setEnabled(true);
            photoHolder.image.setOnClickListener(photoHolder);
            photoHolder.titleText.setOnClickListener(photoHolder);
            photoHolder.subtitleText.setOnClickListener(photoHolder);
            if (photoHolder.badge != null) photoHolder.badge.setOnClickListener(photoHolder);
            photoHolder.image.setClipToOutline(true);
            if (titleTextSize != null) photoHolder.titleText.setTextSize(titleTextSize);
            if (subtitleTextSize != null) photoHolder.subtitleText.setTextSize(subtitleTextSize);
            try {
                // Cache misses fall through to the store and to the crypto layer; the filled
                // entries are then reused by PhotoRequestHandler for the same position.
                AlbumRecord album = itemCache.get(dataPosition);
                if (album == null) {
                    // getItem expects the adapter position and converts it itself.
                    album = getItem(position);
                    itemCache.put(dataPosition, album);
                }
                CryptoUtils.KeyInfo meta = metaCache.get(dataPosition);
                if (meta == null) {
                    // If unlocking throws, the catch below leaves the title and subtitle empty,
                    // but the thumbnail request further down still runs.
                    meta = GalleryApplication.getCrypto().unlockAlbumKey(album.sk, album.pk, album.metadata);
                    metaCache.put(dataPosition, meta);
                }
                if (album != null && meta != null) {
                    photoHolder.titleText.setText(meta.details.title);
// Subtitle
                    if (source == GalleryModes.MODE_SHARED) {
                        photoHolder.subtitleText.setText(buildNameList(album));
                        if(album.owner){
                            photoHolder.badge.setImageDrawable(context.getDrawable(ResourceIds.DrawableId.ownerBadge));
                        }else{
                            photoHolder.badge.setImageDrawable(context.getDrawable(ResourceIds.DrawableId.memberBadge));
                        }
                        photoHolder.badge.setVisibility(View.VISIBLE);
                    }
                    else {
                        // In albums mode, shared albums with showMembers set list their members;
                        // every other album shows its photo count from PhotoIndex.
                        if (source == GalleryModes.MODE_ALBUMS && album.shared && album.showMembers) {
                            photoHolder.subtitleText.setText(buildNameList(album));
                        }else {
                            photoHolder.subtitleText.setText(context.getString(ResourceIds.Strings.album_photo_count, database.countPhotos(album.id)));
                        }
                    }
                    // Only in albums mode, and only for shared albums the user does not own, when
                    // either the adapter-wide lock or the album's own lock is set. The
                    // adapter-wide lock wins when choosing the message, and removing the listeners
                    // makes taps do nothing until the next bind restores them.
                    if (source == GalleryModes.MODE_ALBUMS && album.shared && !album.owner && (album.locked || locked)) {
                        photoHolder.titleText.setEnabled(false);
                        photoHolder.subtitleText.setEnabled(false);
                        photoHolder.image.setEnabled(false);
                        if(locked) {
                            photoHolder.subtitleText.setText(context.getString(ResourceIds.Strings.album_locked));
                        } else if (album.locked){
                            photoHolder.subtitleText.setText(context.getString(ResourceIds.Strings.album_access_pending));
                        }
                        photoHolder.image.setOnClickListener(null);
                        photoHolder.titleText.setOnClickListener(null);
                        photoHolder.subtitleText.setOnClickListener(null);
                        if(photoHolder.badge != null){
                            photoHolder.badge.setOnClickListener(null);
                        }
                    }
                }
            } catch (IOException | CryptoException e) {
                e.printStackTrace();
            }
            // The "a" prefix is what PhotoRequestHandler.canHandleRequest matches before it parses
            // the rest as the data position; invalidateItem must build the same key.
            RequestCreator creator = picasso.load("a"+dataPosition);
            creator.networkPolicy(NetworkPolicy.NO_CACHE);
            creator.tag(photoHolder);
            creator.noFade();
            creator.addHeader("pos", String.valueOf(dataPosition));
            creator.into(photoHolder.image,new Callback() {
                @Override
                public void onSuccess() {
                    // Drops the tile's elevation once a bitmap arrives; on error the image keeps
                    // whatever it showed, since the handler already turns its own failures into a
                    // placeholder.
                    photoHolder.image.setElevation(0);
                }
                @Override
                public void onError(@NonNull Throwable e) {
                }
            });
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.label.setText(context.getString(ResourceIds.Strings.album_new));
            // Only normal mode shortens the header: its height is the cell size minus twice 10dp;
            // e.g. a 400px cell with 10dp = 30px gives 340px.
            if(mode == MODE_NORMAL){
                int p = Dialogs.dpToPx(context, 10);
                int h = Dialogs.getCellSize(context, 2);
                int ms = h - p;
                ViewGroup.LayoutParams params = header.root.getLayoutParams();
                params.height = ms - p;
                header.root.setLayoutParams(params);
            }
            if (titleTextSize != null) header.label.setTextSize(titleTextSize);
        } else if(holder instanceof AddViewHolder){
            AddViewHolder header = (AddViewHolder) holder;
            header.label.setText(context.getString(ResourceIds.Strings.album_add));
            header.image.setImageDrawable(context.getDrawable(ResourceIds.DrawableId.albumAddIcon));
            header.image.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
            ColorStateList colorStateList = AppCompatResources.getColorStateList(context,ResourceIds.Colors.albumAddTint);
            header.image.setImageTintList(colorStateList);
            if (titleTextSize != null) header.label.setTextSize(titleTextSize);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (mode == MODE_NORMAL) {
            if (viewType == TYPE_PHOTO) {
                View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.photoItem, parent, false);
                PhotoViewHolder photoHolder = new PhotoViewHolder(view);
                photoHolder.image.setLayoutParams(new RelativeLayout.LayoutParams(itemSize, itemSize));
                holder = photoHolder;
            } else if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.headerItem, parent, false);
                holder = new PhotoAdapter.HeaderViewHolder(view);
            } else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.headerItem, parent, false);
                holder = new PhotoAdapter.AddViewHolder(view);
            }
        } else if (mode == MODE_SELECT) {
            if (viewType == TYPE_PHOTO) {
                View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.selectItem, parent, false);
                holder = new PhotoViewHolder(view);
            } else if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.selectItem, parent, false);
                holder = new PhotoAdapter.HeaderViewHolder(view);
            }else if (viewType == TYPE_FOOTER) {
                View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.Layouts.selectItem, parent, false);
                holder = new PhotoAdapter.AddViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (picassoShutdown) {
            picasso = new Picasso.Builder(context)
                    .addRequestHandler(new PhotoRequestHandler(context, repository, database, source, itemSize,this.itemCache,this.metaCache))
                    .build();
            picassoShutdown = false;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        repository.close();
        database.close();
        picasso.shutdown();
        picassoShutdown = true;
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setTitleTextSize(Integer size) {
        titleTextSize = size;
    }

    public void setSubtitleTextSize(Integer size) {
        subtitleTextSize = size;
    }

    /**
     * Adds the fixed-tile offset; e.g. with both tiles, data position 0 is adapter position 2.
     */
    public int toAdapterPosition(int dataPosition) {
        return dataPosition + headerCount;
    }

    /**
     * Inverse of toAdapterPosition; fixed tiles map to negative data positions.
     */
    public int toDataPosition(int adapterPosition) {
        return adapterPosition - headerCount;
    }
    /**
     * Drops every cached album, key and bitmap, then rebinds all rows; needed whenever albums are
     * added, removed or reordered, because the caches are keyed by position.
     */
    public void clearCache() {
        itemCache.evictAll();
        metaCache.evictAll();
        picasso.evictAll();
        notifyDataSetChanged();
    }
    /**
     * Refreshes one album: removes its two cache entries, invalidates Picasso's bitmap under the
     * same "a"+position key that binding uses, then rebinds that row.
     */
    public void invalidateItem(int dataPosition) {
        int adapterPosition = toAdapterPosition(dataPosition);
        itemCache.remove(dataPosition);
        metaCache.remove(dataPosition);
        picasso.invalidate(TextUtil.newBuilder("a").append(String.valueOf(dataPosition)).toString());
        notifyItemChanged(adapterPosition);
    }
    /**
     * Clicks on the image, title, subtitle or optional badge, and long clicks on the image, are
     * reported as TYPE_PHOTO at the holder's current adapter position.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View root;
        public ImageView image;
        public TextView titleText;
        public TextView subtitleText;
        public ImageView badge;
        public int boundPosition = -1;
        public PhotoViewHolder(View view) {
            super(view);
            this.root = view;
            this.image = view.findViewById(ResourceIds.Ids.album_image);
            this.titleText = view.findViewById(ResourceIds.Ids.album_title);
            this.subtitleText = view.findViewById(ResourceIds.Ids.album_subtitle);
            this.badge = view.findViewById(ResourceIds.Ids.album_badge);
            image.setOnClickListener(this);
            image.setOnLongClickListener(this);
            titleText.setOnClickListener(this);
            subtitleText.setOnClickListener(this);
            if(badge != null){
                badge.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an adapter update is
            // pending, and that value reaches the listener unchanged.
            if (listener != null) listener.onItemClick(getAdapterPosition(), TYPE_PHOTO);
        }

        @Override
        public boolean onLongClick(View view) {
            if (listener != null) listener.onItemLongClick(getAdapterPosition(), TYPE_PHOTO);
            // Returning true consumes the long press, so no click event follows it.
            return true;
        }
    }
    /**
     * Clicks on the image or label of the "new" tile are reported as TYPE_HEADER.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View root;
        public ImageView image;
        public TextView label;
        public HeaderViewHolder(View view) {
            super(view);
            this.root = view;
            this.image = view.findViewById(ResourceIds.Ids.album_image);
            this.label = view.findViewById(ResourceIds.Ids.album_title);
            image.setOnClickListener(this);
            label.setOnClickListener(this);
            image.setElevation(0);
        }
        @Override
        public void onClick(View view) {
            if (listener != null) listener.onItemClick(getAdapterPosition(), TYPE_HEADER);
        }
        @Override
        public boolean onLongClick(View view) {
            if (listener != null) listener.onItemLongClick(getAdapterPosition(), TYPE_HEADER);
            return true;
        }
    }
    /**
     * Clicks on the "add" tile are reported as TYPE_FOOTER; in normal mode it is inflated from the
     * same layout as the header tile.
     */
    public class AddViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public View root;
        public ImageView image;
        public TextView label;
        public AddViewHolder(View view) {
            super(view);
            this.root = view;
            this.image = view.findViewById(ResourceIds.Ids.album_image);
            this.label = view.findViewById(ResourceIds.Ids.album_title);
            image.setOnClickListener(this);
            label.setOnClickListener(this);
            image.setElevation(0);
        }
        @Override
        public void onClick(View view) {
            if (listener != null) listener.onItemClick(getAdapterPosition(), TYPE_FOOTER);
        }
        @Override
        public boolean onLongClick(View view) {
            if (listener != null) listener.onItemLongClick(getAdapterPosition(), TYPE_FOOTER);
            return true;
        }
    }
}

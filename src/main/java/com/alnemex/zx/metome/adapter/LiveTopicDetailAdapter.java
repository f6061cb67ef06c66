/*
 * Lists the cells of one live topic. calcPosition maps adapter positions onto data: when topId is
 * 0, an extra head row at position 0 shows the topic itself and every later row shifts by one.
 * getItemViewType turns each cell's role and content type into an owner or guest view type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Binding looks at
 * neighbouring rows to decide which owner cells show their header and tail and which guest cells
 * get a collapse toggle. Owner follow state comes from the local user cache, and image cells
 * without a stored size fetch it and redraw the list.
 */
package com.alnemex.zx.metome.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.bean.ugc.LiveTopic;
import com.alnemex.zx.metome.bean.ugc.LiveTopicCell;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.db.dao.impl.LiveListDaoImpl;
import com.alnemex.zx.metome.db.dao.impl.UserDataDaoImpl;
import com.alnemex.zx.metome.db.model.LiveListCache;
import com.alnemex.zx.metome.db.model.UserDataCache;
import com.alnemex.zx.metome.holder.VHLiveTopicBase;
import com.alnemex.zx.metome.holder.VHLiveTopicCoverCell;
import com.alnemex.zx.metome.holder.VHLiveTopicFollowableUserCell;
import com.alnemex.zx.metome.holder.VHLiveTopicGuestMessageCell;
import com.alnemex.zx.metome.holder.VHLiveTopicGuestTagCell;
import com.alnemex.zx.metome.holder.VHLiveTopicOwnerImageCell;
import com.alnemex.zx.metome.holder.VHLiveTopicOwnerMessageCell;
import com.alnemex.zx.metome.holder.VHLiveTopicOwnerTagCell;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.PixelUtil;
import com.alnemex.zx.metome.utils.QiNiuUtils;

import java.sql.SQLException;
import java.util.List;

public class LiveTopicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int MAX_HOT_VALUE = 999, MAX_LIKE_COUNT = 99;

    private View parent;
    private Context context;
    /**
     * Cells after the optional head row; index i appears at adapter position i + 1 when topId is
     * 0, else at position i.
     */
    public List<LiveTopicCell> data;
    /**
     * Never null, since the constructor rejects null; the head row and every owner cell read its
     * avatar, uid and create time.
     */
    public LiveTopic topic;

    /**
     * 0 turns on the head row at position 0; any other value removes it, and data index and
     * position then match.
     */
    private int topId = 0;
    /**
     * Passed to every guest cell's collapse call on each bind.
     */
    private boolean collapsed = false;

    private static final int TYPE_UI_MASK = 0x40000000;
    /**
     * Zero-height placeholder type for positions with no data or with an unknown role or content
     * type; it lacks the guest bit.
     */
    public static final int TYPE_EMPTY = 0x40000000;
    public static final int TYPE_HEAD = 0;
    public static final int TYPE_OWNER_TEXT = 1;
    public static final int TYPE_OWNER_IMAGE = 2;
    public static final int TYPE_OWNER_TAG = 3;
    /**
     * Guest types carry the top bit, so (type & TYPE_GUEST_MASK) tells guest rows apart from
     * owner, head and empty ones; as ints these guest constants are negative.
     */
    private static final int TYPE_GUEST_MASK = 0x80000000;
    public static final int TYPE_GUEST_TEXT = 0x80000001;
    public static final int TYPE_GUEST_IMAGE = 0x80000002;
    public static final int TYPE_GUEST_TAG = 0x80000003;

    public LiveTopicDetailAdapter(Context context, List<LiveTopicCell> data, LiveTopic topic, int topId, boolean collapsed) {
        this.data = data;
        this.context = context;
        this.topic = topic;
        this.topId = topId;
        this.collapsed = collapsed;
        // A null topic is refused because binding the head and owner rows dereferences it.
        if (this.topic == null) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Replaces the cells and the head setting together and redraws everything; switching topId
     * between 0 and another value adds or removes the head row, so every position shifts by one.
     */
    public void setData(List<LiveTopicCell> data, int topId, boolean collapsed) {
        this.data = data;
        this.topId = topId;
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    public List<LiveTopicCell> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept so image binds can read the list width and post redraws; RecyclerView creates a
        // holder before binding it, so this is set before any bind.
        this.parent = parent;
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View view;
        VHLiveTopicBase base;
        switch (viewType) {
            case TYPE_HEAD: {
                view = li.inflate(R.layout.list_item_live_topic_head, parent, false);
                // The cover is laid out 20dp narrower than the list, and 1.0 and 0.618 fill the
                // slots where updateOwnerImageCell passes an image's own width and height.
                base = new VHLiveTopicCoverCell(view);
                ((VHLiveTopicCoverCell) base).setWidthSubtrahend(PixelUtil.dp2px(20.0F));
                ((VHLiveTopicCoverCell) base).setLayout(parent.getMeasuredWidth() - PixelUtil.dp2px(20.0F), 1.0, 0.618d);
                break;
            }
            case TYPE_OWNER_TEXT: {
                view = li.inflate(R.layout.list_item_live_topic_owner_text, parent, false);
                base = new VHLiveTopicOwnerMessageCell(view);
                break;
            }
            case TYPE_GUEST_TEXT: {
                view = li.inflate(R.layout.list_item_live_topic_guest_text, parent, false);
                base = new VHLiveTopicGuestMessageCell(view);
                break;
            }
            case TYPE_OWNER_IMAGE: {
                view = li.inflate(R.layout.list_item_live_topic_owner_image, parent, false);
                base = new VHLiveTopicOwnerImageCell(view);
                base.setWidthSubtrahend(PixelUtil.dp2px(20.0F));
                break;
            }
            case TYPE_OWNER_TAG: {
                view = li.inflate(R.layout.list_item_live_topic_owner_tag, parent, false);
                base = new VHLiveTopicOwnerTagCell(view);
                break;
            }
            case TYPE_GUEST_TAG: {
                view = li.inflate(R.layout.list_item_live_topic_guest_tag, parent, false);
                base = new VHLiveTopicGuestTagCell(view);
                break;
            }
            // TYPE_EMPTY, TYPE_GUEST_IMAGE (which has no case of its own) and any unknown type get
            // a bare zero-height view.
            case TYPE_EMPTY:
            default: {
                view = new View(context);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                base = new VHLiveTopicBase(view);
            }
        }
        return base;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        // The head row is bound from topic alone; every other holder reads a cell from data.
        if (vh instanceof VHLiveTopicCoverCell) {
            VHLiveTopicCoverCell holder = (VHLiveTopicCoverCell) vh;
            holder.setItemPosition(position);
            holder.setItem(null);
            holder.setTopic(topic);
            String avatar = topic.getAvatar();
            String nickName = topic.getNickName();
            long createTime = topic.getCreateTime();
            String image = topic.getCoverImage();
            // avatar and nickName were read before this lookup, so this bind shows the old values,
            // while the cached ones are written into topic for later binds, such as owner cells
            // that take topic.getAvatar().
            UserDataCache udc = null;
            try {
                udc = UserDataDaoImpl.getInstance().queryDataByUid(topic.getUid());
                if (udc != null) {
                    topic.setAvatar(udc.getAvatar());
                    topic.setNickName(udc.getNickname());
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
            holder.setAvatar(avatar);
            holder.setName(nickName);
            holder.setTime(createTime);
            holder.setCover(image);
            UserInfo userInfo = UserManager.readUserInfo();
            // With no cached row, or when the topic belongs to the user from
            // UserManager.readUserInfo, the fixed state 0x63 is shown instead of the cached follow
            // flag.
            if (udc == null || topic.getUid() == userInfo.getUid()) {
                holder.setFollowState(0x63);
            } else {
                holder.setFollowState(udc.getIsfollow());
            }
            // Status 0 is passed as true; any other status is passed as false.
            holder.setLiveStatus(topic.getStatus() == 0);
            holder.setTitle(topic.getTitle());
            // The head has no row before it, so it always shows its header; the next row is
            // compared with the topic's create time.
            updateOwnerCellWithNeighbours(holder, position, topic.getCreateTime());
        } else {
            final int pos = position;
            // calcPosition undoes the head shift: with topId 0, position 4 reads data.get(3).
            final LiveTopicCell item = data.get(calcPosition(pos));
            // A content type other than 0, 1 or 2 binds nothing.
            final int type = item.getContentType();
            // Tag holders (roles 3 and 4) are rebound for text and image content too; only the
            // empty placeholder, which shows nothing, is left as it was.
            switch (type) {
                case 0: { // text
                    if (vh instanceof VHLiveTopicOwnerMessageCell) {
                        updateOwnerMessageCell(vh, pos, item);
                    } else if (vh instanceof VHLiveTopicGuestMessageCell) {
                        updateGuestMessageCell(vh, pos, item);
                    } else if (vh instanceof VHLiveTopicGuestTagCell) {
                        updateGuestTagCell(vh, pos, item);
                    } else if (vh instanceof VHLiveTopicOwnerTagCell) {
                        updateOwnerTagCell(vh, pos, item);
                    }
                    break;
                }
                case 1: { // image
                    if (vh instanceof VHLiveTopicOwnerImageCell) {
                        updateOwnerImageCell(vh, pos, item);
                    } else if (vh instanceof VHLiveTopicGuestTagCell) {
                        updateGuestTagCell(vh, pos, item);
                    } else if (vh instanceof VHLiveTopicOwnerTagCell) {
                        updateOwnerTagCell(vh, pos, item);
                    }
                    break;
                }
                case 2: { // tag
                    if (vh instanceof VHLiveTopicGuestTagCell) {
                        updateGuestTagCell(vh, pos, item);
                    } else if (vh instanceof VHLiveTopicOwnerTagCell) {
                        updateOwnerTagCell(vh, pos, item);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Binds an owner image cell: text and follow state as for owner text, then sizes the image
     * from the cell's stored width and height, fetching them when missing.
     */
    private void updateOwnerImageCell(RecyclerView.ViewHolder vh, int position, final LiveTopicCell item) {
        VHLiveTopicOwnerImageCell holder = (VHLiveTopicOwnerImageCell) vh;
        holder.setItemPosition(position);
        holder.setItem(item);
        holder.setTopic(topic);
        holder.setAvatar(topic.getAvatar());
        holder.setName(item.getNickName());
        holder.setTime(item.getCreateTime());
        UserDataCache udc = null;
        try {
            udc = UserDataDaoImpl.getInstance().queryDataByUid(topic.getUid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        UserInfo userInfo = UserManager.readUserInfo();
        if (udc == null || topic.getUid() == userInfo.getUid()) {
            holder.setFollowState(0x63);
        } else {
            holder.setFollowState(udc.getIsfollow());
        }
        // A non-positive width or height means the size was never stored.
        int w = item.getWidth(), h = item.getHeight();
        if (w <= 0 || h <= 0) {
            // Size unknown: fetch it, cache it and redraw; meanwhile use a default ratio
            QiNiuUtils.getImageInfo(item.getFragmentImage(), new QiNiuUtils.GetImageInfoCallback() {
                @Override
                public void onGetImageInfo(int w, int h) {
                    if (w > 0 && h > 0) {
                        try {
                            item.setWidth(w);
                            item.setHeight(h);
                            LiveListDaoImpl.getInstance()
                                    .updateImageInfo(new LiveListCache(topic.getTopicId(), item));
                            parent.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyDataSetChanged();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // Until then, the image fills the list width less the holder's subtrahend and is laid
            // out with the same 1.0 by 0.618 pair as the head cover.
            int cw = (int) (parent.getWidth() - holder.getWidthSubstrahend());
            holder.setImageLayout(cw, 1.0, 0.618);
            holder.setImage(item.getFragmentImage(), cw);
        } else {
            // Images narrower than the list keep their own width; wider ones shrink to the list
            // width less the subtrahend. For example, with list 1080 and subtrahend 60, w 500 is
            // laid out at 500, and w 2000 at 1020 with the 2000 by h size passed along. The test
            // uses the full list width, so w 1050 stays at 1050.
            if (w < parent.getWidth()) {
                holder.setImageLayout(w, w, h);
                holder.setImage(item.getFragmentImage(), w);
            } else {
                int cw = (int) (parent.getWidth() - holder.getWidthSubstrahend());
                holder.setImageLayout(cw, w, h);
                holder.setImage(item.getFragmentImage(), cw);
            }
        }
        updateOwnerCellWithNeighbours(holder, position, item.getCreateTime());
    }

    /**
     * Owner rows show the topic's avatar rather than the cell's, plus the cell's name, time and
     * text; header and tail visibility follow the neighbouring rows.
     */
    private void updateOwnerMessageCell(RecyclerView.ViewHolder vh, int position, LiveTopicCell item) {
        VHLiveTopicOwnerMessageCell holder = (VHLiveTopicOwnerMessageCell) vh;
        holder.setItemPosition(position);
        holder.setItem(item);
        holder.setTopic(topic);
        holder.setAvatar(topic.getAvatar());
        holder.setName(item.getNickName());
        holder.setTime(item.getCreateTime());
        holder.setMessage(item.getFragment());
        UserDataCache udc = null;
        try {
            udc = UserDataDaoImpl.getInstance().queryDataByUid(topic.getUid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        UserInfo userInfo = UserManager.readUserInfo();
        if (udc == null || topic.getUid() == userInfo.getUid()) {
            holder.setFollowState(0x63);
        } else {
            holder.setFollowState(udc.getIsfollow());
        }
        updateOwnerCellWithNeighbours(holder, position, item.getCreateTime());
    }

    /**
     * Guest rows use the cell's own avatar and get no follow state.
     */
    private void updateGuestMessageCell(RecyclerView.ViewHolder vh, int position, LiveTopicCell item) {
        VHLiveTopicGuestMessageCell holder = (VHLiveTopicGuestMessageCell) vh;
        holder.setItemPosition(position);
        holder.setItem(item);
        holder.setTopic(topic);
        holder.setAvatar(item.getAvatar());
        holder.setName(item.getNickName());
        holder.setTime(item.getCreateTime());
        holder.setMessage(item.getFragment());
        // Toggle rule: hide it when the next row is a guest; otherwise show it only when the
        // previous row is a guest. So only the last cell of a run of two or more guest rows gets
        // it; for example, owner, guest, guest, owner puts it on the second guest only.
        int nextPos = position + 1, pos;
        int vt;
        holder.collapse(collapsed);
        pos = calcPosition(nextPos);
        vt = getItemViewType(nextPos);
        if (pos >= 0 && pos < data.size()) {
            if ((vt & TYPE_GUEST_MASK) == TYPE_GUEST_MASK) {
                holder.showToggleBtn(false);
            } else {
                nextPos = position - 1;
                pos = calcPosition(nextPos);
                vt = getItemViewType(nextPos);
                if (pos >= 0 && pos < data.size()) {
                    holder.showToggleBtn((vt & TYPE_GUEST_MASK) == TYPE_GUEST_MASK);
                } else {
                    holder.showToggleBtn(false);
                }
            }
        } else {
            nextPos = position - 1;
            pos = calcPosition(nextPos);
            vt = getItemViewType(nextPos);
            if (pos >= 0 && pos < data.size()) {
                holder.showToggleBtn((vt & TYPE_GUEST_MASK) == TYPE_GUEST_MASK);
            } else {
                holder.showToggleBtn(false);
            }
        }
    }

    /**
     * Same toggle rule as updateGuestMessageCell, for guest tag rows, which show the fragment as a
     * tag.
     */
    private void updateGuestTagCell(RecyclerView.ViewHolder vh, int position, LiveTopicCell item) {
        VHLiveTopicGuestTagCell holder = (VHLiveTopicGuestTagCell) vh;
        holder.setItemPosition(position);
        holder.setItem(item);
        holder.setTopic(topic);
        holder.setAvatar(item.getAvatar());
        holder.setName(item.getNickName());
        holder.setTime(item.getCreateTime());
        holder.setTag(item.getFragment());
        int nextPos = position + 1, pos;
        int vt;
        holder.collapse(collapsed);
        pos = calcPosition(nextPos);
        vt = getItemViewType(nextPos);
        if (pos >= 0 && pos < data.size()) {
            if ((vt & TYPE_GUEST_MASK) == TYPE_GUEST_MASK) {
                holder.showToggleBtn(false);
            } else {
                nextPos = position - 1;
                pos = calcPosition(nextPos);
                vt = getItemViewType(nextPos);
                if (pos >= 0 && pos < data.size()) {
                    holder.showToggleBtn((vt & TYPE_GUEST_MASK) == TYPE_GUEST_MASK);
                } else {
                    holder.showToggleBtn(false);
                }
            }
        } else {
            nextPos = position - 1;
            pos = calcPosition(nextPos);
            vt = getItemViewType(nextPos);
            if (pos >= 0 && pos < data.size()) {
                holder.showToggleBtn((vt & TYPE_GUEST_MASK) == TYPE_GUEST_MASK);
            } else {
                holder.showToggleBtn(false);
            }
        }
    }

    /**
     * Follows updateOwnerMessageCell, but shows the fragment as a tag instead of a message.
     */
    private void updateOwnerTagCell(RecyclerView.ViewHolder vh, int position, LiveTopicCell item) {
        VHLiveTopicOwnerTagCell holder = (VHLiveTopicOwnerTagCell) vh;
        holder.setItemPosition(position);
        holder.setItem(item);
        holder.setTopic(topic);
        holder.setAvatar(topic.getAvatar());
        holder.setName(item.getNickName());
        holder.setTime(item.getCreateTime());
        holder.setTag(item.getFragment());
        UserDataCache udc = null;
        try {
            udc = UserDataDaoImpl.getInstance().queryDataByUid(topic.getUid());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        UserInfo userInfo = UserManager.readUserInfo();
        if (udc == null || topic.getUid() == userInfo.getUid()) {
            holder.setFollowState(0x63);
        } else {
            holder.setFollowState(udc.getIsfollow());
        }
        updateOwnerCellWithNeighbours(holder, position, item.getCreateTime());
    }

    /**
     * Decides whether an owner row shows its user info, head and tail. The header shows when the
     * previous row is a guest, is missing, or is more than 86400000 apart in create time (a day in
     * milliseconds); the tail shows on the same tests against the next row. For example, for two
     * owner cells 2 hours apart, the first hides its tail and the second hides its header.
     */
    private void updateOwnerCellWithNeighbours(VHLiveTopicFollowableUserCell holder, int position, long createTime) {
        int pos, vt, prevPos = position - 1, postPos;
        pos = calcPosition(prevPos);
        int count = getItemCount();
        // pos >= 0 means the previous row is a data cell; non-guest types include unknown-role
        // placeholders, which are still compared by time.
        if (pos >= 0 && count > 0) {
            vt = getItemViewType(prevPos);
            if ((vt & TYPE_GUEST_MASK) == 0) {
                LiveTopicCell cell = data.get(pos);
                holder.showUserInfo(Math.abs(cell.getCreateTime() - createTime) > 86400000L);
                holder.showHead(Math.abs(cell.getCreateTime() - createTime) > 86400000L);
            } else {
                holder.showUserInfo(true);
                holder.showHead(true);
            }
        } else if (pos == -1 && prevPos == 0) {
            holder.showUserInfo(Math.abs(topic.getCreateTime() - createTime) > 86400000L);
            holder.showHead(Math.abs(topic.getCreateTime() - createTime) > 86400000L);
        } else {
            holder.showUserInfo(true);
            holder.showHead(true);
        }
        postPos = position + 1;
        pos = calcPosition(postPos);
        // Without a head, the last row gets pos equal to count; with one, its pos equals
        // data.size() and the row maps to the placeholder type. Either way the last row shows its
        // tail.
        if (pos >= count || count <= 0) {
            holder.showTail(true);
        } else {
            vt = getItemViewType(postPos);
            if ((vt & TYPE_GUEST_MASK) != 0 || data.size() <= 0 || pos >= data.size()) {
                holder.showTail(true);
            } else {
                LiveTopicCell cell = data.get(pos);
                holder.showTail(Math.abs(cell.getCreateTime() - createTime) > 86400000L);
            }
        }
    }

    private boolean isOwnerType(int type) {
        return type == TYPE_HEAD || type == TYPE_OWNER_TAG;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as TYPE_EMPTY, so an index outside data, an unknown role, or a content type
        // outside 0 to 2 for roles 0 and 1 all yield the placeholder.
        int type = TYPE_EMPTY;
        // Position 0 is the head whenever topId is 0, whatever data holds.
        if (position == 0 && topId == 0) {
            type = TYPE_HEAD;
        } else {
            int pos = calcPosition(position);
            if (pos >= 0 && pos < data.size()) {
                LiveTopicCell item = data.get(pos);
                int role = item.getType();
                int ct = item.getContentType();
                switch (role) {
                    case 0: // owner
                        switch (ct) {
                            case 0:
                                type = TYPE_OWNER_TEXT;
                                break;
                            case 1:
                                type = TYPE_OWNER_IMAGE;
                                break;
                            case 2:
                                type = TYPE_OWNER_TAG;
                                break;
                        }
                        break;
                    case 1: { // guest
                        switch (ct) {
                            case 0:
                                type = TYPE_GUEST_TEXT;
                                break;
                            case 1:
                                type = TYPE_GUEST_IMAGE;
                                break;
                            case 2:
                                type = TYPE_GUEST_TAG;
                                break;
                        }
                        break;
                    }
                    // Roles 3 and 4 map to the tag types regardless of content type, which is why
                    // tag holders also bind text and image content.
                    case 3:
                        type = TYPE_OWNER_TAG;
                        break;
                    case 4:
                        type = TYPE_GUEST_TAG;
                        break;
                }
            }
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the head when topId is 0; 5 cells give 6 rows, or 5 with any other
        // topId. A null list still yields the head row.
        return (data != null ? data.size() : 0) + (topId == 0 ? 1 : 0);
    }

    /**
     * Maps an adapter position to a data index; the result can be -1 or at or past data.size(), so
     * callers range-check it.
     */
    private int calcPosition(int position) {
        return position - (topId == 0 ? 1 : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they don't follow a cell when rows are inserted or removed.
        return position;
    }
}

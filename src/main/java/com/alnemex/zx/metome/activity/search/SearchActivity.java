/*
 * Search screen: typing in the box requests name suggestions that feed a prefix-filtered
 * drop-down, and the keyboard search key or the search button requests page 1 of results for the
 * trimmed text, or closes the screen when the box is empty. Requests go out as events and answers
 * come back through the onEventMainThread handlers; search results are accepted only when their
 * group id equals this activity's hashCode(). A page-1 answer records the total page count and
 * builds a new list adapter, and scrolling near the end asks for the next page, with isLoadingMore
 * holding back repeat requests while one is pending. Tapping a result opens that user's personal
 * center, and a successful follow clicks the search button again.
 */
package com.alnemex.zx.metome.activity.search;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.activity.PersonalCenterActivity;
import com.alnemex.zx.metome.adapter.SearchRecycleAdapter;
import com.alnemex.zx.metome.base.BaseActivity;
import com.alnemex.zx.metome.bean.search.SearchAssistant;
import com.alnemex.zx.metome.bean.search.SearchInfo;
import com.alnemex.zx.metome.bean.user.UserInfo;
import com.alnemex.zx.metome.managers.follow.FollowManager;
import com.alnemex.zx.metome.managers.search.SearchManager;
import com.alnemex.zx.metome.managers.user.UserManager;
import com.alnemex.zx.metome.utils.EventBusUtil;
import com.alnemex.zx.metome.utils.LogUtil;
import com.alnemex.zx.metome.utils.ToastUtil;
import com.alnemex.zx.metome.view.PhotoView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {
    private final String TAG = SearchActivity.class.toString();
    @InjectView(R.id.et_search)
    AutoCompleteTextView etSearch;
    @InjectView(R.id.tv_search)
    TextView tvSearch;

    @InjectView(R.id.recycler_result)
    RecyclerView mList;

    private AutoCompleteAdapter autoCompleteAdapter;
    private RecyclerView.OnScrollListener mOnScrollListener;
    private SearchRecycleAdapter searchRecycleAdapter;
    /**
     * Rows-from-the-end threshold that triggers loading more; the same value is also passed as the
     * third argument of every SearchRequest.
     */
    private int ITEM_LEFT_TO_LOAD_MORE = 5;
    /*当前搜索关键词*/
    private String mCurrentKeyWords = null;
    /*当前总页数*/
    private int mTotalPage = 0;
    /*当前第几页*/
    private int mCurrentPage = 1;
    /*是否正在加载更多*/
    private boolean isLoadingMore = false;
    /*是否是搜索模式*/
    private boolean isSearch = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // etSearch, tvSearch and mList are used right after setContentView, so they must be bound
        // by then; the adapter starts with a null list, which getCount reports as zero rows.
        autoCompleteAdapter = new AutoCompleteAdapter(null);
        etSearch.setAdapter(autoCompleteAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any non-empty text, spaces included, turns the button into Search; an empty box
                // turns it into Cancel, and search() then closes the screen instead.
                if (s.length() > 0) {
                    tvSearch.setText(R.string.search);
                    isSearch = true;
                    // Each typed text asks for name suggestions, answered in searchAssistantData.
                    searchAssistantRequest(s.toString().trim());
                } else {
                    tvSearch.setText(R.string.cancel);
                    isSearch = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /*搜索框动作键监听*/
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The keyboard's action key is labeled like the button; only the search action is
        // consumed, and false is returned for others so their default handling still runs.
        etSearch.setImeActionLabel(getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ret = true;
                    search();
                }
                return ret;
            }
        });
        // Every scroll movement re-checks whether the next page should be requested.
        mOnScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                processOnMore();
            }
        };
        mList.addOnScrollListener(mOnScrollListener);
    }

    /**
     * Example: with 20 rows and the last visible one at position 16, 20 - 16 = 4 is at most 5, so
     * if no load is pending the flag is set and page mCurrentPage + 1 is requested while it is
     * below mTotalPage.
     */
    private void processOnMore() {
        RecyclerView.LayoutManager layoutManager = mList.getLayoutManager();
        int lastVisibleItem = getLastVisibleItemPosition(layoutManager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
       /*滑动同时，当滑动到底部是，加载更多*/
        if ((totalItemCount - lastVisibleItem <= ITEM_LEFT_TO_LOAD_MORE || (totalItemCount - lastVisibleItem) == 0 && totalItemCount > visibleItemCount)
                && !isLoadingMore) {
            isLoadingMore = true;
            // mTotalPage is 0 until a page-1 response arrives, so no next page is requested before
            // the first search answers.
            if (mCurrentPage < mTotalPage) {
                searchRequest(mCurrentPage + 1);
            }
        }
    }

    /**
     * 得到最后一个可见item的位置
     */
    private int getLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
        // Requires the LinearLayoutManager that searchAdapter installs; any other layout manager
        // would fail this cast.
        int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return lastVisibleItemPosition;
    }

    /**
     * Suggestion answers are logged and handed to the drop-down adapter; unlike search results
     * they are not checked against a group id.
     */
    public void onEventMainThread(SearchManager.SearchAssistantResponse response) {
        LogUtil.e(TAG, "YES:" + response.getDataResponse().getResult().getResult());
        this.searchAssistantData(response.getDataResponse().getResult().getResult());
    }

    public void onEventMainThread(SearchManager.SearchAssistantResponseError response) {
        LogUtil.e(TAG, "NO:" + response.getError());
    }

    /**
     * Responses carrying another group id than this activity's hashCode() are ignored. The page
     * number comes from the echoed request: page 1 records the total page count and rebuilds the
     * list, later pages are appended to the current adapter. isLoadingMore is cleared for any
     * matching response, even one without a result, so the next scroll can ask again.
     */
    public void onEventMainThread(SearchManager.SearchResponse event) {
        if (event.getGroupId() == hashCode()) {
            SearchInfo info = event.getDataResponse().getResult();
            if (info != null) {
                Object obj = event.getObj();
                if (obj instanceof SearchManager.SearchRequest) {
                    SearchManager.SearchRequest request = (SearchManager.SearchRequest) obj;
                    mCurrentPage = request.getPage();
                    if (mCurrentPage > 1) {
                        searchRecycleAdapter.add(info.getResult());
                    } else {
                        mTotalPage = info.getTotalPage();
                        searchAdapter(info.getResult());
                    }
                }
            }
            isLoadingMore = false;
        }
    }

    /**
     * Clearing the flag after a failed page lets the next scroll request it again.
     */
    public void onEventMainThread(SearchManager.SearchResponseError event) {
        if (event.getGroupId() == hashCode()) {
            isLoadingMore = false;
        }
    }

    @OnClick({R.id.tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search();
                break;
        }
    }

    /**
     * With text present, resets to page 1 and captures the trimmed text as the keywords every
     * later load-more request reuses; with an empty box the button reads Cancel, so the screen
     * closes. Spaces-only text trims to empty, and searchRequest then sends nothing.
     */
    private void search() {
        if (isSearch) {
            mCurrentPage = 1;
            mCurrentKeyWords = etSearch.getText().toString().trim();
            searchRequest(mCurrentPage);
        } else {
            this.finish();
        }
    }

    /**
     * Input that trimmed to nothing sends no suggestion request.
     */
    private void searchAssistantRequest(String strSearch) {
        if (strSearch != null && strSearch.length() > 0)
            EventBusUtil.sendEvent(new SearchManager.SearchAssistantRequest(strSearch));
    }

    /**
     * Tagging the request with this activity's hashCode() lets the response handlers pick out
     * their own answers.
     */
    private void searchRequest(int page) {
        if (!TextUtils.isEmpty(mCurrentKeyWords)) {
            EventBusUtil.sendEvent(new SearchManager.SearchRequest(mCurrentKeyWords, page, ITEM_LEFT_TO_LOAD_MORE).setGroupId(hashCode()));
        }
    }

    /**
     * setData swaps in the new suggestions and drops the old filter snapshot; threshold 1 lets the
     * drop-down open from the first typed character.
     */
    private void searchAssistantData(List<SearchAssistant.ResultEntity> suggestions) {

        if (autoCompleteAdapter == null) {
            autoCompleteAdapter = new AutoCompleteAdapter(suggestions);
        } else {
            autoCompleteAdapter.setData(suggestions);
        }
        etSearch.setThreshold(1);
        // Picking a suggestion replaces the text with its nickname and moves the cursor to the
        // end; that text change starts another suggestion request.
        etSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchAssistant.ResultEntity obj = (SearchAssistant.ResultEntity) parent.getItemAtPosition(position);
                etSearch.setText(obj.getNickName());
                etSearch.setSelection(etSearch.getText().length());
            }
        });
    }

    /**
     * A follow request goes out only when stored user info exists and the entry is not yet
     * followed (getIsFollowed() == 0); otherwise nothing happens.
     */
    private void userFollow(SearchInfo.ResultEntity entity) {
        UserInfo ui = UserManager.readUserInfo();
        if (ui != null && entity != null) {
            if (entity.getIsFollowed() == 0)
                EventBusUtil.sendEvent(new FollowManager.UserFollowRequest(entity.getUid(), 0, entity.getUid()));
        }
    }

    /**
     * After a successful follow the server message is shown and the search button is clicked,
     * which reruns search() from page 1, or closes the screen if the box has been emptied
     * meanwhile.
     */
    public void onEventMainThread(FollowManager.UserFollowResponse userFollowResponse) {
        LogUtil.e("FansActivity", "YES: Follow");
        ToastUtil.show(this, userFollowResponse.getResponse().getMessage());
        tvSearch.performClick();
    }

    public void onEventMainThread(FollowManager.UserFollowResponseError userFollowResponseError) {
        LogUtil.e("FansActivity", "No: Follow" + userFollowResponseError.getError());
    }

    /**
     * Called for each page-1 answer: a null or empty result still shows the toast and then builds
     * the adapter, and every call installs a fresh LinearLayoutManager and a new
     * SearchRecycleAdapter, dropping earlier pages. The stored user's uid, or 0 without stored
     * user info, goes to the adapter.
     */
    private void searchAdapter(List<SearchInfo.ResultEntity> result) {

        if (result == null || result.size() == 0) {
            ToastUtil.show(this, "没有找到相关信息");

        }
        UserInfo ui = UserManager.readUserInfo();

        mList.setLayoutManager(new LinearLayoutManager(this));
        searchRecycleAdapter = new SearchRecycleAdapter(result, ui != null ? ui.getUid() : 0, new SearchRecycleAdapter.OnClickSearchItemListener() {
            @Override
            public void onClickSearchItemListener(int position, String results, SearchInfo.ResultEntity model) {

                LogUtil.e(TAG, "onClickSearchItemListener : position=" + position + "  uid=" + model.getUid() + "  results=" + results);
                // Tapping a row opens the tapped user's personal center by uid.
                PersonalCenterActivity.APIs.start(SearchActivity.this, model.getUid());
            }

            @Override
            public void follow(int position, String results, SearchInfo.ResultEntity model) {
                userFollow(model);
            }
        });
        mList.setAdapter(searchRecycleAdapter);

    }

    /**
     * 搜索建议匹配
     */
    public class AutoCompleteAdapter extends BaseAdapter implements Filterable {

        /**
         * Rows shown now: the full suggestions after setData, then the filtered subset after each
         * publishResults.
         */
        private List<SearchAssistant.ResultEntity> list;

        public AutoCompleteAdapter(List<SearchAssistant.ResultEntity> list) {
            this.list = list;
        }

        /**
         * Clearing mUnfilteredData makes the next filter pass snapshot these new suggestions
         * instead of the previous ones.
         */
        public void setData(List<SearchAssistant.ResultEntity> suggestions) {
            this.list = suggestions;
            mUnfilteredData = null;
            notifyDataSetChanged();// 通知改变
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list != null ? list.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows reuse the follow-list layout with its follow button hidden; the holder kept in the
         * view's tag spares findViewById calls on recycled rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_follow, parent, false);
                viewHolder.img = (PhotoView) convertView.findViewById(R.id.pv_avatar);
                viewHolder.title = (TextView) convertView.findViewById(R.id.tv_nickname);
                viewHolder.follow = (TextView) convertView.findViewById(R.id.btn_is_follow);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.img.setImageURI(Uri.parse(list.get(position).getAvatar()));
            viewHolder.title.setText(list.get(position).getNickName());
            viewHolder.follow.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public Filter getFilter() {
            // One filter is created on first use and reused afterwards.
            if (mFilter == null) {
                mFilter = new ArrayFilter();
            }
            return mFilter;
        }

        private ArrayFilter mFilter;
        /**
         * Full suggestion list kept while list shows a filtered subset, so every later filter pass
         * still starts from all suggestions.
         */
        private ArrayList<SearchAssistant.ResultEntity> mUnfilteredData;


        /**
         * Keeps the suggestions whose nickname starts with the typed prefix, ignoring case.
         */
        private class ArrayFilter extends android.widget.Filter {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                FilterResults results = new FilterResults();

                // The unfiltered snapshot is taken on the first filter run after each setData, so
                // it holds the latest suggestions. A null list at that point would
                // throw.
                if (mUnfilteredData == null) {
                    mUnfilteredData = new ArrayList<SearchAssistant.ResultEntity>(list);
                }
                // An empty or null prefix returns the whole snapshot.
                if (prefix == null || prefix.length() == 0) {
                    ArrayList<SearchAssistant.ResultEntity> list = mUnfilteredData;
                    results.values = list;
                    results.count = list.size();
                } else {
                    // Example: prefix "Al" lowercases to "al"; among "alice", "Bob" and "ALan" it
                    // keeps "alice" and "ALan" in their original order. Null entries and null
                    // nicknames are skipped.
                    String prefixString = prefix.toString().toLowerCase();

                    ArrayList<SearchAssistant.ResultEntity> unfilteredValues = mUnfilteredData;
                    int count = unfilteredValues.size();
                    ArrayList<SearchAssistant.ResultEntity> newValues = new ArrayList<>(count);

                    for (int i = 0; i < count; i++) {
                        SearchAssistant.ResultEntity pc = unfilteredValues.get(i);
                        if (pc != null) {

                            if (pc.getNickName() != null && pc.getNickName().toLowerCase().startsWith(prefixString)) {
                                newValues.add(pc);
                            }
                        }
                    }

                    results.values = newValues;
                    results.count = newValues.size();
                }

                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The filter output replaces list, so getCount and getView show only matches; zero
                // matches invalidates the data set instead of refreshing it.
                list = (List<SearchAssistant.ResultEntity>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }

    }

    /**
     * Holds one drop-down row's child views, stored in that row's tag.
     */
    public static class ViewHolder {
        public PhotoView img;
        public TextView title;
        public TextView follow;
    }
}

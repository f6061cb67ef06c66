/*
 * Keeps a list of tags shown in a horizontal RecyclerView through TagBarAdapter. The adapter is
 * built with the same mData list that the add, remove and set methods change before each
 * notifyDataSetChanged. Tags can be loaded from server entries or from a semicolon-separated
 * string, and getTagString joins them back the same way. The scroll helpers move to the first or
 * last position and do nothing when the list is empty.
 */
package com.alnemex.zx.metome.holder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alnemex.zx.metome.adapter.TagBarAdapter;
import com.alnemex.zx.metome.bean.feelinglables.TagInfo;
import com.alnemex.zx.metome.bean.ugc.UgcDetails;

import java.util.ArrayList;
import java.util.List;

public class VCTagBar {
    private RecyclerView mList;
    private TagBarAdapter mAdapter;
    private ArrayList<TagInfo> mData = new ArrayList<>();

    public VCTagBar(RecyclerView view, int layoutRes, Object dragAnchor,
                    int paddingLeft, int paddingRight){
        mList = view;
        if(mList != null) {
            Context context = view.getContext();
            mAdapter = new TagBarAdapter(view.getContext(), mData, layoutRes, dragAnchor,
                    paddingLeft, paddingRight);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.HORIZONTAL);
            // Reverse layout lays positions out from the opposite end, so index 0 sits where the
            // last item normally would. scrollToEnd and scrollToStart refer to data positions, not
            // screen sides.
            llm.setReverseLayout(true);
            mList.setLayoutManager(llm);
            mList.setAdapter(mAdapter);
        }
    }

    public VCTagBar(RecyclerView view, int layoutRes, Object dragAnchor) {
        this(view, layoutRes, dragAnchor, 0, 0);
    }

    public void addTag(TagInfo info){
        if(info != null) {
            mData.add(info);
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean removeTag(TagInfo info){
        boolean ret = false;
        if(info != null) {
            // List.remove matches by equals and removes the first match. The adapter is notified
            // even when nothing was removed, and the return value tells the caller which case
            // happened.
            ret = mData.remove(info);
            mAdapter.notifyDataSetChanged();
        }
        return ret;
    }

    public void setTags(List<UgcDetails.TagsEntity> contents) {
        // A null list, or no RecyclerView, leaves the current tags untouched, unlike the String
        // overload, which clears them on empty input.
        if(contents != null
                && mList != null) {
            mData.clear();
            for(UgcDetails.TagsEntity c:contents)
                mData.add(new TagInfo(c.getTag()));
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置标签
     * @param contents 以分号分割的标签，若contents为null或者空，清除标签
     */
    public void setTags(String contents) {
        if(mList != null){
            mData.clear();
            if(TextUtils.isEmpty(contents)){
                mAdapter.setData(mData);
                mAdapter.notifyDataSetChanged();
            } else {
                // String.split drops trailing empty pieces but keeps inner ones: "a;b;" gives two
                // tags, while "a;;b" gives three, the middle one empty.
                String[] split = contents.split(";");
                for(String c:split)
                    mData.add(new TagInfo(c));
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showTag(boolean s) {
        VHBase.showView(mList, s);
    }

    public int size(){
        return mData.size();
    }

    /**
     * 获得标签字符串
     * @return 以分号分割的标签
     * */
    public String getTagString(){
        String res = "";
        int count = 0;
        for(TagInfo info:mData){
            // Semicolons go only between entries: tags a and b give "a;b", and no tags give the
            // empty string.
            if(count > 0)
                res += ";";
            res += info.getContent();
            count++;
        }
        return res;
    }

    public RecyclerView getView() {
        return mList;
    }

    public void scrollToEnd(){
        if(mList != null && mData.size() > 0)
            mList.scrollToPosition(mData.size() - 1);
    }

    public void smoothScrollToEnd() {
        if(mList != null && mData.size() > 0)
            mList.smoothScrollToPosition(mData.size() - 1);
    }

    public void scrollToStart(){
        if(mList != null && mData.size() > 0)
            mList.scrollToPosition(0);
    }

    public void smoothScrollToStart() {
        if(mList != null && mData.size() > 0)
            mList.smoothScrollToPosition(0);
    }
}

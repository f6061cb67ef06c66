/*
 * Builds a vertical list of ten placeholder friend entries, "UserName 0" to "UserName 9", shows
 * them through a swipeable FriendAdapter in a SuperRecyclerView, and toasts the tapped row's
 * position. All setup happens in onCreateView, so the list and adapter are rebuilt whenever the
 * view is recreated.
 */
package com.alnemex.zx.metome.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.malinskiy.superrecyclerview.swipe.SwipeItemManagerInterface;
import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.adapter.FriendAdapter;
import com.alnemex.zx.metome.bean.FriendInfo;
import com.alnemex.zx.metome.utils.RecyclerUtils;

import java.util.ArrayList;
import java.util.List;

public class MOptionLeftFragment extends Fragment {

    private SuperRecyclerView recyclerView;

    private FriendAdapter mAdapter;
    private List<FriendInfo> mList;

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout params in the layout file are not
        // resolved against any container.
        view = View.inflate(getActivity(), R.layout.fragment_moption_left, null);

        recyclerView = (SuperRecyclerView) view.findViewById(R.id.super_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mList = new ArrayList<>();
        // Placeholder data in which only the nickname of each entry is set.
        for (int i = 0; i < 10; i++) {
            FriendInfo friendInfo = new FriendInfo();
            friendInfo.setUser_Nickname("UserName " + i);
            mList.add(friendInfo);
        }

        mAdapter = new FriendAdapter(getActivity(), mList);
        // Single mode lets the adapter's swipe item manager keep one row swiped open at a time;
        // the same mode is set again after the touch listener is attached.
        mAdapter.setMode(SwipeItemManagerInterface.Mode.Single);
        recyclerView.setAdapter(mAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerUtils.RecyclerItemClickListener(getActivity(), new RecyclerUtils.RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The label comes straight from the position passed by the listener, so the first
                // row toasts "Clicked 0", matching the zero-based nicknames.
                Toast.makeText(getActivity(),"Clicked "+position ,Toast.LENGTH_SHORT).show();
            }
        }));

        mAdapter.setMode(SwipeItemManagerInterface.Mode.Single);

        return view;
    }
}

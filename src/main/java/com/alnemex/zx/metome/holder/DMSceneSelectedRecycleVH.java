/*
 * Holds one selectable scene row and reports taps on it through the default EventBus. The
 * constructor binds the name and checkbox views, then listens for clicks on the whole row. Each
 * click posts an InitDelayMsgBean carrying position, which the adapter sets with setItemPosition.
 */
package com.alnemex.zx.metome.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alnemex.zx.metome.R;
import com.alnemex.zx.metome.refactorings.managers.messages.vo.InitDelayMsgBean;

import de.greenrobot.event.EventBus;

public class DMSceneSelectedRecycleVH  extends RecyclerView.ViewHolder
        implements View.OnClickListener{
    private static final String TAG = DMSceneSelectedRecycleVH.class.getSimpleName();

    @InjectView(R.id.tv_sceneName)
    public TextView tvSceneName;
    @InjectView(R.id.cb_sceneSelected)
    public CheckBox cbSceneSelected;

    private int position;

    public DMSceneSelectedRecycleVH(View view){
        super(view);
        ButterKnife.inject(this, view);
        view.setOnClickListener(this);
    }

    public int getItemPosition(){
        return position;
    }

    public void setItemPosition(int position){
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nothing here reads or toggles cbSceneSelected. The event holds only the stored position,
        // which is 0 if setItemPosition was never called.
        EventBus.getDefault().post(new InitDelayMsgBean(position));
    }
}

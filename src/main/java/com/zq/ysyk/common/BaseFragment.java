/*
 * Defers loading until two events have both happened, in either order: the view is created and
 * setUserVisibleHint reports the fragment visible. Whichever comes second calls lazyLoad with the
 * attached context and clears both flags. After that, a new visible signal loads again only once
 * the view is created anew. The host is cast to BaseActivity, so it must be one.
 */
package com.zq.ysyk.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    public Unbinder unbinder = null;
    public BaseActivity activity;
    public Context context;
    public boolean viewCreated,visibleToUser;

    public abstract int getLayoutId();
    public abstract void lazyLoad(Context context);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(),container,false);
        unbinder = ButterKnife.bind(this,view);
        activity = (BaseActivity)getActivity();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife binding made in onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        if(viewCreated && visibleToUser){
            lazyLoad(context);
            viewCreated = false;
            visibleToUser = false;
        }
    }

    /**
     * 通知界面显示时，加载数据
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            visibleToUser = true;
            if(viewCreated && visibleToUser){
                lazyLoad(context);
                viewCreated = false;
                visibleToUser = false;
            }
        }else{
            // Hiding drops an earlier visible signal that has not yet led to a load.
            visibleToUser = false;
        }
    }
}

/*
 * Shows one page of the skins dialog by moving up to four item views from the shared
 * `skinManager.views` list into the layout's four slots.
 */
package com.drabenex.apalabrados.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drabenex.apalabrados.SkinManager;
import com.drabenex.apalabrados.pro.R;
import com.drabenex.apalabrados.views.SkinListItemView;

import java.util.List;

public class SkinsPageFragment extends Fragment {

    private int containers[] = {R.id.item1, R.id.item2, R.id.item3, R.id.item4};

    protected SkinManager skinManager;

    int pageNumber;

    public static SkinsPageFragment newFragment(int pageNumber){
        return SkinsPageFragment_.builder().pageNumber(pageNumber).build();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        List<SkinListItemView> items = skinManager.views
                .subList(pageNumber*4, pageNumber*4+4 <= skinManager.views.size() ? pageNumber*4+4: skinManager.views.size());

        for(int i=0 ; i<items.size(); i++ ) {
            SkinListItemView item = items.get(i);
            // A view can have only one parent, so an item still attached to another page is
            // detached first.
            if(item.getParent() != null){
                ((ViewGroup)item.getParent()).removeView(item);
            }
            ((RelativeLayout)view.findViewById(containers[i])).addView(item);
        }
    }
}

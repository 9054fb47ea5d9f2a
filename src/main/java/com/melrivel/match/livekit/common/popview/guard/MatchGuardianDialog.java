/*
 * Shows a bottom-sheet DialogFragment with a guard ranking list. The arguments carry the guarded
 * person's id under "title" and a serialized list under "data". onCreate copies only MatchSortBean
 * items into its own list, and onCreateView gives that list to the adapter, showing the empty text
 * when it holds nothing. The "more" button opens MatchGuardActivity with the id minus its
 * five-character prefix and a sex flag taken from that prefix, then closes the dialog.
 */
package com.melrivel.match.livekit.common.popview.guard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.melrivel.common.entity.match.info.MatchSortBean;
import com.melrivel.match.R;
import com.melrivel.match.livekit.common.page.guard.pair.page.MatchGuardActivity;
import com.melrivel.match.livekit.common.popview.guard.adapter.MatchGuardianAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 守护榜弹框：参数 title 为被守护人的 id（girl_/user_），data 为守护列表
 */
public class MatchGuardianDialog extends DialogFragment {

    private String userId;
    /**
     * Filled once in onCreate. A non-list argument, or items of other types, leave it short or
     * empty.
     */
    private List<MatchSortBean> data = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MyDialog);
        if (getArguments() != null) {
            userId = getArguments().getString("title");
            // The instanceof checks drop anything that is not a List, and skip each element that
            // is not a MatchSortBean.
            Object list = getArguments().getSerializable("data");
            if (list instanceof List) {
                for (Object o : (List) list) {
                    if (o instanceof MatchSortBean) data.add((MatchSortBean) o);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_match_guardian, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.match_guardian_list);
        TextView emptyView = view.findViewById(R.id.match_guardian_empty);
        TextView moreView = view.findViewById(R.id.match_guardian_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new MatchGuardianAdapter(R.layout.item_match_guardian, data));
        // The empty text shows when no usable items came in.
        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids of five characters or fewer have nothing after the prefix, so the tap is
                // ignored. It is also ignored once detached.
                if (userId == null || userId.length() <= 5 || getContext() == null) return;
                Intent intent = new Intent(getContext(), MatchGuardActivity.class);
                // For example, "girl_1024" passes "1024" with sex 1, and "user_77" passes "77"
                // with sex 0. Any id not starting with "girl_" gets 0.
                intent.putExtra(MatchGuardActivity.GIRL_ID, userId.substring(5));
                intent.putExtra(MatchGuardActivity.USER_SEX, userId.startsWith("girl_") ? 1 : 0);
                startActivity(intent);
                // The dialog closes after the activity is started.
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, once the dialog window exists: bottom, full width, content height.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}

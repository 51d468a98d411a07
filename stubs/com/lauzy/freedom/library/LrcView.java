package com.lauzy.freedom.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LRC lyrics library's view (not served here): a list of the lines with the
 * current one checked and kept in view; a tap on a line reports its time and text.
 */
public class LrcView extends ListView {
    private List<Lrc> lrcs = new ArrayList<>();

    public interface OnPlayIndicatorLineListener {
        void onPlay(long time, String content);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChoiceMode(CHOICE_MODE_SINGLE);
    }

    public void setLrcData(List<Lrc> lrcs) {
        this.lrcs = lrcs;
        List<String> texts = new ArrayList<>();
        for (Lrc lrc : lrcs) {
            texts.add(lrc.getText());
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, texts));
    }

    public void updateTime(long time) {
        int current = -1;
        for (int i = 0; i < lrcs.size() && lrcs.get(i).getTime() <= time; i++) {
            current = i;
        }
        if (current >= 0) {
            setItemChecked(current, true);
            setSelection(current);
        } else {
            clearChoices();
        }
    }

    public void setOnPlayIndicatorLineListener(final OnPlayIndicatorLineListener listener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onPlay(lrcs.get(position).getTime(), lrcs.get(position).getText());
            }
        });
    }
}

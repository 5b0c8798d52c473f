/*
 * Feeds a ListView with a flat list built once in the constructor: an optional header followed by
 * the extra words, then a second header followed by the remaining words. Headers and words share
 * one inflated layout, and each row shows either its section part or its word part. Headers report
 * their own view type and are disabled so they cannot be selected.
 */
package com.drabenex.apalabrados.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabenex.apalabrados.pro.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExtraDictionaryAdapter extends BaseAdapter {
    
    private Context mContext;
    private List<DictionaryItem> wordList;
    private int ITEM_TYPE_SECTION = 0;
    private int ITEM_TYPE_WORD = 1;
    private int ITEM_TYPE_COUNT = 2;
    /**
     * Id reported for every header row; every word row reports 0.
     */
    private long SECTION_ID = -1L;
    
    
    public static class ViewHolder {
        TextView sectionTitle;
        TextView wordText;
        
        View sectionLayout;
        View wordLayout;
    };

    public ExtraDictionaryAdapter(Context context, List<String> allWordsList, List<String> extraWordsList) {
        this.mContext = context;
        this.wordList = this.convertWordsToDictionaryItems(allWordsList, extraWordsList);
    }
    
    /**
     * Sorts both caller lists in place. Example: all [b, a, c] and extra [c] give [header 02, c,
     * header 03, a, b]. Empty strings are dropped from the second group only, and a header appears
     * only when its group is non-empty.
     */
    private List<DictionaryItem> convertWordsToDictionaryItems(List<String> allWordsList, List<String> extraWordsList) {
        List<DictionaryItem> list = new ArrayList<DictionaryItem>();
        List<DictionaryItem> oldWordsList = new ArrayList<DictionaryItem>();
        
        //Order words asc.
        Collections.sort(allWordsList);
        Collections.sort(extraWordsList);
        
        String section = "";
        
        if (extraWordsList.size() > 0){
            section = mContext.getString(R.string.extra_dictionary_02);
            list.add(new DictionaryItem(section, true));
            for (String word : extraWordsList) {
                list.add(new DictionaryItem(word, false));
            }
        }
        
        if (allWordsList.size() > 0) {
            for (String word : allWordsList) {
                DictionaryItem item = new DictionaryItem(word, false);
                // contains scans the extra list, so the cost grows with the product of the two
                // list sizes.
                if (word.length() > 0 && !extraWordsList.contains(word)){
                    oldWordsList.add(item);
                }
            }
        }
        if (oldWordsList.size() > 0){
            section = mContext.getString(R.string.extra_dictionary_03);
            list.add(new DictionaryItem(section, true));
            list.addAll(oldWordsList);
        }
        
        return list;
    }

    /**
     * Returning false makes the ListView ask isEnabled per row, which keeps headers unselectable.
     */
    public boolean areAllItemsEnabled() {
        return false;
    }

    public boolean isEnabled(int position) {
        return !this.wordList.get(position).isSection(); 
    }
    
    public int getCount() {
        return this.wordList.size();
    }

    public Object getItem(int pos) {
        return this.wordList.get(pos);
    }

    public long getItemId(int pos) {
        return this.wordList.get(pos).isSection() ? SECTION_ID : 0;
    }

    public int getViewTypeCount() {
        return ITEM_TYPE_COUNT;
    }

    public int getItemViewType(int pos) {
        // Both values must stay below the count of 2 from getViewTypeCount so the ListView can
        // recycle rows by type.
        return this.wordList.get(pos).isSection() ? ITEM_TYPE_SECTION : ITEM_TYPE_WORD;
    }

    public View getView(int pos, View convertView, ViewGroup parent) {
        ViewGroup newView = null;
        DictionaryItem item = this.wordList.get(pos);
        ViewHolder holder;
        
        if (convertView == null) {
            holder = new ViewHolder();

            LayoutInflater li = LayoutInflater.from(parent.getContext());
            newView = (ViewGroup) li.inflate(R.layout.dictionary_list_item, parent, false);

            holder.sectionTitle = (TextView) newView.findViewById(R.id.section_text);
            holder.sectionLayout = newView.findViewById(R.id.ll_section);
            
            holder.wordText = (TextView) newView.findViewById(R.id.word_text);
            holder.wordLayout = newView.findViewById(R.id.ll_word);
            
            // The holder is stored as the tag so recycled rows skip findViewById.
            newView.setTag(holder);
        } else {
            newView = (ViewGroup) convertView;
            holder = (ViewHolder) newView.getTag();
        }

        // Both types share the same layout, so each branch sets both visibilities to undo whatever
        // a recycled row showed.
        if (item.isSection()){
            holder.sectionLayout.setVisibility(View.VISIBLE);
            holder.wordLayout.setVisibility(View.GONE);
            
            holder.sectionTitle.setText(item.getText());
            
            
        } else {
            holder.sectionLayout.setVisibility(View.GONE);
            holder.wordLayout.setVisibility(View.VISIBLE);
            
            if (item != null && item.getText().length() > 0){
                // Upper-cases only the first letter; for example casa becomes Casa.
                holder.wordText.setText(Character.toUpperCase(item.getText().charAt(0)) + item.getText().substring(1));
            }
        }
        
        return newView;
    }
    
}

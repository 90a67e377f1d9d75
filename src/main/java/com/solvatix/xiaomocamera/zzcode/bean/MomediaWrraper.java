package com.solvatix.xiaomocamera.zzcode.bean;

import com.solvatix.xiaomocamera.model.data.MoMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The album's flat media list (newest first) seen as sections: a new section starts wherever the day of the
 * create time changes. Callers change the flat list directly, so the sections are worked out on each call.
 */
public class MomediaWrraper {

    private final ArrayList<MoMedia> listUIitemBeans = new ArrayList<>();
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");

    public ArrayList<MoMedia> getListUIitemBeans() {
        return listUIitemBeans;
    }

    private List<List<MoMedia>> sections() {
        List<List<MoMedia>> sections = new ArrayList<>();
        String lastDay = null;
        for (MoMedia media : listUIitemBeans) {
            String day = format.format(new Date(media.getCreateTime()));
            if (!day.equals(lastDay)) {
                sections.add(new ArrayList<MoMedia>());
                lastDay = day;
            }
            sections.get(sections.size() - 1).add(media);
        }
        return sections;
    }

    public int sectionCount() {
        return sections().size();
    }

    public int itemCountInsection(int section) {
        return getSection(section).size();
    }

    public List<MoMedia> getSection(int section) {
        return sections().get(section);
    }

    public void clear() {
        listUIitemBeans.clear();
    }

    public void addAll(List<MoMedia> list) {
        listUIitemBeans.addAll(list);
    }

    public void removeAll(List<MoMedia> list) {
        listUIitemBeans.removeAll(list);
    }

    public int size() {
        return listUIitemBeans.size();
    }
}

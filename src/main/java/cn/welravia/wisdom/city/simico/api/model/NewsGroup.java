package cn.welravia.wisdom.city.simico.api.model;

import java.util.ArrayList;

/** One section of a news list: the news of one day, by their time. */
public class NewsGroup {

    private final String name;
    private final ArrayList<News> news = new ArrayList<News>();

    public NewsGroup(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ArrayList<News> getNews() {
        return news;
    }
}

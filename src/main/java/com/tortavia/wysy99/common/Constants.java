/*
 * Fixed strings only, with no logic: two base addresses holding the same value, and three arrays
 * of ten entries each, so any index from 0 to 9 is valid in imags, contents and nicks alike.
 */
package com.tortavia.wysy99.common;

/** The site's address and the local notes that NoteActivity shows. */
public class Constants {

    /**
     * Base that page addresses extend, as CartFragment appends an index.php query to it.
     */
    public static final String DOMAIN_PAGE = "http://shop.example";
    /**
     * Same value as DOMAIN_PAGE; each is a separate constant, so changing one leaves the other as
     * it is.
     */
    public static final String MAIN_PAGE = "http://shop.example";

    public static final String[] imags = {
            "http://shop.example/images/note/1.jpg",
            "http://shop.example/images/note/2.jpg",
            "http://shop.example/images/note/3.jpg",
            "http://shop.example/images/note/4.jpg",
            "http://shop.example/images/note/5.jpg",
            "http://shop.example/images/note/6.jpg",
            "http://shop.example/images/note/7.jpg",
            "http://shop.example/images/note/8.jpg",
            "http://shop.example/images/note/9.jpg",
            "http://shop.example/images/note/10.jpg"
    };

    public static final String[] contents = {
            "试用了一周的面霜，很滋润，不油腻",
            "这款保温杯颜值高，保温效果也不错",
            "宝宝很喜欢这个玩具，做工很扎实",
            "洗发水味道清新，洗完头发很顺",
            "蓝牙耳机音质清楚，续航够一天",
            "零食礼包分量足，口味很多",
            "运动鞋穿着轻便，跑步不累脚",
            "口红颜色很正，上嘴很显白",
            "收纳盒很实用，桌面整齐多了",
            "电动牙刷刷得干净，充一次用很久"
    };

    public static final String[] nicks = {
            "小鱼儿", "阳光宝贝", "爱吃猫的鱼", "晴天", "木子李",
            "橙子味", "风一样的女子", "小确幸", "糖果屋", "向日葵"
    };
}

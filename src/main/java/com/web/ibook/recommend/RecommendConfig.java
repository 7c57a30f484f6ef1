/*
 * Holds two sets of ids for the recommendation service: a general source, page and channel triple
 * with a cache flag, and a separate recommend triple with its own cache flag. Subclasses fill both
 * through the protected configure methods in their constructors. Only the recommend values have
 * getters, and those are what RecommendApi and RecommendManager read. createConfig picks the male
 * or female variant from the stored "sp_sex" setting.
 */
package com.web.ibook.recommend;

import com.web.ibook.base.BaseApplication;
import com.web.ibook.util.CommonUtils;

/**
 * 推荐配置基类
 */
public abstract class RecommendConfig {


    /**
     * Set by configure, but no method in this class reads these three or cacheEnabled.
     */
    private String sourceId;
    private String pageId;
    private String channelId;

    private String recommendSourceId;
    private String recommendPageId;
    private String recommendChannelId;

    private boolean cacheEnabled;
    private boolean recommendCacheEnabled;//推荐缓存是否开启


    /**
     * Three-argument form leaves caching off.
     */
    protected void configure(String sourceId,String pageId,String channelId){
        this.configure(sourceId,pageId,channelId,false);
    }


    protected void configure(String sourceId,String pageId,String channelId,boolean cacheEnabled){
        this.sourceId=sourceId;
        this.pageId=pageId;
        this.channelId=channelId;
        this.cacheEnabled=cacheEnabled;
    }

    /**
     * Three-argument form leaves recommend caching off.
     */
    protected void configureRecommend(String recommendSourceId,String recommendPageId,String recommendChannelId){
        this.configureRecommend(recommendSourceId,recommendPageId,recommendChannelId,false);
    }

    protected void configureRecommend(String recommendSourceId,String recommendPageId,String recommendChannelId,boolean recommendCacheEnabled){
        this.recommendSourceId=recommendSourceId;
        this.recommendPageId=recommendPageId;
        this.recommendChannelId=recommendChannelId;
        this.recommendCacheEnabled=recommendCacheEnabled;
    }

    /**
     * A stored value of 1, which is also the default when the setting is missing, selects
     * MaleConfig; any other value, such as 0 or 2, selects FemaleConfig. DefaultConfig is never
     * returned here.
     */
    public static RecommendConfig createConfig() {
        int sex = CommonUtils.getInt2(BaseApplication.getAppContext(), "sp_sex",1);
        if (sex == 1) {
            return new MaleConfig();
        } else {
            return new FemaleConfig();
        }
    }

    public String getRecommendSourceId() {
        return recommendSourceId;
    }

    public String getRecommendPageId() {
        return recommendPageId;
    }

    public String getRecommendChannelId() {
        return recommendChannelId;
    }

    public boolean isRecommendCacheEnabled() {
        return recommendCacheEnabled;
    }


    /**
     * The male and female variants share both channel ids and differ only in page ids; both turn
     * caching on.
     */
    public static class MaleConfig extends RecommendConfig{

        public MaleConfig(){
            super.configure("YOUR_PARADIGM_ACCESS_TOKEN",
                            "13161",
                            "6519",
                            true);

            super.configureRecommend("YOUR_PARADIGM_ACCESS_TOKEN",
                                    "13331",
                                    "6534",
                                     true);
        }

    }


    public static class FemaleConfig extends RecommendConfig{

        public FemaleConfig(){
            super.configure( "YOUR_PARADIGM_ACCESS_TOKEN",
                    "13334",
                    "6519",
                     true);

            super.configureRecommend("YOUR_PARADIGM_ACCESS_TOKEN",
                                "13332",
                                "6534",
                                true);
        }
    }

    /**
     * Uses the same channel ids as the other variants with its own page ids, and leaves both cache
     * flags off.
     */
    public static class DefaultConfig extends RecommendConfig{

        public DefaultConfig(){
            super.configure( "YOUR_PARADIGM_ACCESS_TOKEN",
                    "13335",
                    "6519",
                    false);

            super.configureRecommend("YOUR_PARADIGM_ACCESS_TOKEN",
                    "13333",
                    "6534",
                    false);
        }
    }

}

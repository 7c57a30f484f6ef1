/*
 * Turns a server configuration payload into an AdConfig and its nested settings objects, and
 * exposes each section parser through the ConfigParser interface. Each public entry point first
 * passes its text through normalizeJson, which accepts JSON object or array text and otherwise
 * decrypts the input with CryptoUtils. resolveResult reads the top-level object and hands each
 * known section, as a string, to its own parser. It builds an AdConfig only when at least one
 * section produced a value. The settings-style sections share applyBaseFields and applyListFields,
 * which copy common scalar and list keys onto any BaseSettings, while ad units also parse their
 * creatives and order them. Parse failures inside each method are caught and logged, so callers
 * get null or partly filled objects instead of exceptions.
 */
package com.ads.core.parser;

import android.text.TextUtils;

import com.ads.config.AdConfig;
import com.ads.config.AdCreative;
import com.ads.config.AdInfo;
import com.ads.config.AdUnit;
import com.ads.config.BannerConfig;
import com.ads.config.BaseSettings;
import com.ads.config.CacheConfig;
import com.ads.config.FeatureFlags;
import com.ads.config.FilterConfig;
import com.ads.config.LoadConfig;
import com.ads.config.RetryConfig;
import com.ads.config.TimingConfig;
import com.ads.manager.CryptoUtils;
import com.ads.log.LogUtil;
import com.ads.core.util.DeviceUtils;
import com.appub.ads.util.StringResolver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no fields, so every method depends only on its argument and calls do not affect each other.
 */
public class AdConfigParser implements ConfigParser {
    /**
     * Returns JSON text that has been reserialized through toString rather than the input as
     * given. The object form is tried before the array form, and a failed attempt falls through to
     * the next form.
     */
    private String normalizeJson(String str) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(str);
        } catch (Exception e) {
            // A failure here is expected for array or encrypted input, so it is only logged at
            // verbose level.
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        if (jsonObject != null) {
            return jsonObject.toString();
        }
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(str);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve(""));
        }
        if (jsonArray != null) {
            return jsonArray.toString();
        }
        // Neither an object nor an array: treat the input as encrypted
        return CryptoUtils.decryptHex(StringResolver.resolve(""), str);
    }

    @Override
    public AdConfig resolveResult(String str) {
        // Normalization runs once here on the whole payload. The result is null when the
        // normalized text is not a JSON object or carries none of the known sections.
        return parseResponseJson(normalizeJson(str));
    }

    /**
     * Expects normalized text. Each section is read with getString, which in org.json turns a
     * nested object or array into its JSON text, and the section parser then parses that text
     * again. Headers, flags, extras and each ad unit go through public methods that normalize
     * again, so those sections may also be encrypted strings. The settings, banner, filter, load,
     * retry and cache sections use private parsers that accept plain JSON only.
     */
    private AdConfig parseResponseJson(String str) {
        AdConfig resultInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            List<AdUnit> responseList = null;
            Map<String, String> mapUrl = null;
            TimingConfig timingConfig = null;
            FeatureFlags privacyInfo = null;
            Map<String, String> mapInfo = null;
            BannerConfig rec = null;
            FilterConfig configuration = null;
            LoadConfig params = null;
            RetryConfig rule = null;
            CacheConfig options = null;
            // Every section is optional; the has() guard leaves the matching variable null when
            // its key is absent.
            if (jsonObject.has(StringResolver.resolve(""))) {
                mapUrl = getHeaders(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                timingConfig = parseSettingsJson(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                rec = parseRequestJson(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                configuration = parsePlacementJson(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                params = parseNetworkJson(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                rule = parseProviderJson(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                options = parseFrequencyJson(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                responseList = parseItemList(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                privacyInfo = getChannel(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                mapInfo = getExtras(jsonObject.getString(StringResolver.resolve("")));
            }
            // A section that is missing or failed to parse stays null. An AdConfig is created if
            // even one of the ten values is non-null, so a payload holding only the flags section
            // yields an AdConfig whose other nine fields are null.
            if (responseList != null || timingConfig != null || mapUrl != null || privacyInfo != null || mapInfo != null || rec != null || configuration != null || params != null || rule != null || options != null) {
                resultInfo = new AdConfig();
                resultInfo.setUnits(responseList);
                resultInfo.setSummary(timingConfig);
                resultInfo.setParams(mapUrl);
                resultInfo.setFlags(privacyInfo);
                resultInfo.setExtras(mapInfo);
                resultInfo.setBanner(rec);
                resultInfo.setFilter(configuration);
                resultInfo.setLoad(params);
                resultInfo.setRetry(rule);
                resultInfo.setCache(options);
            }
        } catch (Exception e) {
            // resultInfo is assigned only after all sections are read, so an exception at any read
            // discards every section parsed before it and returns null.
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return resultInfo;
    }

    /**
     * Copies each top-level key whose key and value are both non-empty. Non-string values such as
     * numbers are stored as their text form, and entries with an empty key or value are dropped
     * without logging. Text that is not a JSON object after normalizing returns null, and an empty
     * object returns an empty map.
     */
    @Override
    public Map<String, String> getHeaders(String str) {
        Map<String, String> result = null;
        try {
            String normalizedJson = normalizeJson(str);
            JSONObject jsonObject = new JSONObject(normalizedJson);
            // The map is created before the loop, so an exception while reading a value returns
            // the entries copied so far instead of null.
            result = new HashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return result;
    }

    /**
     * Copies the shared BaseSettings keys onto whatever subtype the caller built. Keys absent from
     * the JSON leave the object's current values untouched. Flag keys count as true only for the
     * integer 1, so 0, 2 or -1 all give false. All reads share one try, so the first value that
     * cannot be read as the requested type stops the remaining keys and the list fields. Values
     * already set stay in place, and nothing is rethrown.
     */
    private void applyBaseFields(BaseSettings baseSettings, JSONObject jsonObject) {
        if (baseSettings == null) {
            return;
        }
        try {
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setEnabled(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setMinInterval(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setMaxInterval(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setRetryCount(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setPriority(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setExpiry(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setWeight(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setRefreshInterval(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setLastShown(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setActive(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
             if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setTitle(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setDescription(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                baseSettings.setLastUpdated(jsonObject.getLong(StringResolver.resolve("")));
            }

            // ========== Các field List từ JSON ==========
            applyListFields(baseSettings, jsonObject);
            
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }

    /**
     * Public entry for the timing section alone. It normalizes first, unlike the direct call made
     * from parseResponseJson.
     */
    @Override
    public TimingConfig getGroup(String str) {
        return parseSettingsJson(normalizeJson(str));
    }

    /**
     * Returns null only when the text is not a JSON object. Otherwise a TimingConfig comes back
     * even if some base fields could not be read, because applyBaseFields handles its own errors.
     */
    private TimingConfig parseSettingsJson(String str) {
        TimingConfig settings = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            settings = new TimingConfig();
            applyBaseFields(settings, jsonObject);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return settings;
    }

    /**
     * Public entry for the banner section; it normalizes, then delegates to parseRequestJson.
     */
    @Override
    public BannerConfig getLabel(String str) {
        return parseRequestJson(normalizeJson(str));
    }

    /**
     * Same shape as parseSettingsJson: base fields only, and null only for text that is not a JSON
     * object.
     */
    private BannerConfig parseRequestJson(String str) {
        BannerConfig bannerParams = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            bannerParams = new BannerConfig();
            applyBaseFields(bannerParams, jsonObject);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return bannerParams;
    }

    /**
     * Public entry for the filter section; it normalizes, then delegates to parsePlacementJson.
     */
    @Override
    public FilterConfig getFilter(String str) {
        return parsePlacementJson(normalizeJson(str));
    }

    /**
     * The host list is read with getString, so its value may be a real JSON array or a string
     * holding array text; both reach parseStringList as text. The strict flag is true only for 1.
     * The base fields are applied after these two keys, so an exception while reading them skips
     * the base fields too, and the FilterConfig is returned with only what was set before.
     */
    private FilterConfig parsePlacementJson(String str) {
        FilterConfig placementTempl = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            placementTempl = new FilterConfig();
            if (jsonObject.has(StringResolver.resolve(""))) {
                placementTempl.setAllowedHosts(parseStringList(jsonObject.getString(StringResolver.resolve(""))));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                placementTempl.setStrict(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            
            // Các field từ BaseSettings sẽ được xử lý bởi applyBaseFields
            applyBaseFields(placementTempl, jsonObject);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return placementTempl;
    }

    /**
     * Public entry for the load section; it normalizes, then delegates to parseNetworkJson.
     */
    @Override
    public LoadConfig getPlugin(String str) {
        return parseNetworkJson(normalizeJson(str));
    }

    /**
     * Base fields only; returns null solely when the text is not a JSON object.
     */
    private LoadConfig parseNetworkJson(String str) {
        LoadConfig networkParams = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            networkParams = new LoadConfig();
            applyBaseFields(networkParams, jsonObject);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return networkParams;
    }

    /**
     * Public entry for the retry section; it normalizes, then delegates to parseProviderJson.
     */
    @Override
    public RetryConfig getRule(String str) {
        return parseProviderJson(normalizeJson(str));
    }

    /**
     * Base fields only; a partly read object is still returned because applyBaseFields catches its
     * own errors.
     */
    private RetryConfig parseProviderJson(String str) {
        RetryConfig providerParams = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            providerParams = new RetryConfig();
            applyBaseFields(providerParams, jsonObject);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return providerParams;
    }

    /**
     * Public entry for the cache section; it normalizes, then delegates to parseFrequencyJson.
     */
    @Override
    public CacheConfig getProvider(String str) {
        return parseFrequencyJson(normalizeJson(str));
    }

    /**
     * maxSize is read after the base fields and outside their error handling, so it is applied
     * even when applyBaseFields stopped early. A maxSize value that cannot be read as a long
     * leaves the field unset, but the CacheConfig is still returned.
     */
    private CacheConfig parseFrequencyJson(String str) {
        CacheConfig frequencyParams = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            frequencyParams = new CacheConfig();
            applyBaseFields(frequencyParams, jsonObject);
            
            // Các field riêng của CacheConfig
            if (jsonObject.has(StringResolver.resolve(""))) {
                frequencyParams.setMaxSize(jsonObject.getLong(StringResolver.resolve("")));
            }
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return frequencyParams;
    }

    /**
     * Returns null both for text that is not a JSON array and for an empty array, so callers
     * cannot tell the two apart. Empty strings are skipped, so ["a","","b"] gives [a, b].
     */
    private List<String> parseStringList(String str) {
        JSONArray jsonArray;
        List<String> list;
        try {
            jsonArray = new JSONArray(str);
            if (jsonArray.length() <= 0) {
                return null;
            }
            // The list is created inside the first try so that the second try can return it partly
            // filled.
            list = new ArrayList<String>(jsonArray.length());
        } catch (Exception e) {
            return null;
        }
        // On a bad element, keep what was collected so far
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                String item = jsonArray.getString(i);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
            return list;
        } catch (Exception e) {
            return list;
        }
    }

    /**
     * Fills the tags, excludes and includes lists and the limit on any BaseSettings, including the
     * AdCreative built by parseOffer. These list keys must hold real JSON arrays, because
     * getJSONArray rejects a string that only contains array text; the filter's host list accepts
     * both forms. An empty array leaves the field as it was, while an array of only empty strings
     * sets an empty list. The first failure skips every later key and is logged at error level.
     */
    private void applyListFields(BaseSettings base, JSONObject jsonObject) {
        try {
            if (jsonObject.has(StringResolver.resolve(""))) {
                JSONArray jsonArray = jsonObject.getJSONArray(StringResolver.resolve(""));
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> list = new ArrayList<String>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(item)) {
                            list.add(item);
                        }
                    }
                    base.setTags(list);
                }
            }
            
            if (jsonObject.has(StringResolver.resolve(""))) {
                JSONArray jsonArray = jsonObject.getJSONArray(StringResolver.resolve(""));
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> list = new ArrayList<String>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(item)) {
                            list.add(item);
                        }
                    }
                    base.setExcludes(list);
                }
            }
            
            if (jsonObject.has(StringResolver.resolve(""))) {
                JSONArray jsonArray = jsonObject.getJSONArray(StringResolver.resolve(""));
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<String> list = new ArrayList<String>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String item = jsonArray.getString(i);
                        if (!TextUtils.isEmpty(item)) {
                            list.add(item);
                        }
                    }
                    base.setIncludes(list);
                }
            }
            
            // Read after the three lists, so a failure in any list element also leaves the limit
            // unset.
            if (jsonObject.has(StringResolver.resolve(""))) {
                base.setLimit(jsonObject.getInt(StringResolver.resolve("")));
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
    }


    /**
     * Each array element is handed to getPolicy as text, so an element may be a JSON object or an
     * encrypted string. getPolicy returns null for an element it cannot parse, and that null is
     * still added, so the list length equals the array length. An empty array or text that is not
     * an array yields null.
     */
    private List<AdUnit> parseItemList(String str) {
        List<AdUnit> contentList = null;
        try {
            JSONArray jsonArray = new JSONArray(str);
            int len = jsonArray.length();
            if (len > 0) {
                contentList = new ArrayList<AdUnit>(len);
                for (int i = 0; i < len; i++) {
                    String item = jsonArray.getString(i);
                    contentList.add(getPolicy(item));
                }
            }
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return contentList;
    }

    /**
     * Builds one AdUnit from a JSON object or an encrypted string. Integer flags count as true
     * only for 1, while autoplay is read with getBoolean instead of being compared to 1. Text that
     * is not a JSON object after normalizing returns null. A failure partway through returns the
     * partly filled unit, with no URL set and no sorting done.
     */
    @Override
    public AdUnit getPolicy(String str) {
        AdUnit ad = null;
        try {
            String normalizedJson = normalizeJson(str);
            JSONObject jsonObject = new JSONObject(normalizedJson);
            ad = new AdUnit();
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setId(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setName(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setWidth(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setHeight(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setCreatives(parseOfferList(jsonObject.getString(StringResolver.resolve(""))));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setActive(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setTimestamp(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setAutoplay(jsonObject.getBoolean(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setClickCount(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setTested(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setLifetime(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setPaused(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setLocked(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setSignature(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setVerified(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                ad.setChecksum(jsonObject.getString(StringResolver.resolve("")));
            }
            // Derived from the trimmed normalized text, not the raw input. trim only matters for
            // text from the decryption branch, since toString output has no surrounding
            // whitespace.
            ad.setUrl(DeviceUtils.hashString(normalizedJson.trim()));
            // Must follow the clickCount and creatives reads, because sortItems decides the order
            // from both.
            sortItems(ad);
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return ad;
    }

    /**
     * Sorts the creatives in place. The sign of clickCount picks the order: positive sorts by
     * position descending, negative sorts ascending, and zero leaves the list as parsed. For
     * positions 3, 1, 2, a clickCount of 5 gives 3, 2, 1 and a clickCount of -1 gives 1, 2, 3.
     * Collections.sort is stable, so creatives with equal positions keep their parsed order, and a
     * null creative compares as equal to any other.
     */
    private void sortItems(AdUnit ad) {
        if (ad == null) {
            return;
        }
        int clickCount = ad.getClickCount();
        List<AdCreative> creatives = ad.getCreatives();
        if (clickCount != 0 && creatives != null && !creatives.isEmpty()) {
            if (clickCount > 0) {
                Collections.sort(creatives, new Comparator() {
                    @Override
                    public int compare(Object arg0, Object arg1) {
                        return compareByPosition((AdCreative)arg0, (AdCreative)arg1);
                    }

                    public int compareByPosition(AdCreative off1, AdCreative off2) {
                        if (off1 == null || off2 == null) {
                            return 0;
                        }
                        // Subtracting in reverse gives descending order: positions 1 and 4 give 4
                        // - 1 = 3, so the creative at position 4 sorts first.
                        return off2.getPosition() - off1.getPosition();
                    }
                });
            } else {
                Collections.sort(creatives, new Comparator() {
                    @Override
                    public int compare(Object arg0, Object arg1) {
                        return compareByPosition((AdCreative)arg0, (AdCreative)arg1);
                    }

                    public int compareByPosition(AdCreative off1, AdCreative off2) {
                        if (off1 == null || off2 == null) {
                            return 0;
                        }
                        // off1 minus off2 gives ascending order, the mirror of the comparator used
                        // for a positive clickCount.
                        return off1.getPosition() - off2.getPosition();
                    }
                });
            }
        }
    }

    /**
     * Returns null, without logging, for an empty array or text that is not an array. Each element
     * goes to parseOffer, which returns null for an element that is not a JSON object, and that
     * null is kept in the list. If reading an element fails, the creatives gathered before it are
     * still returned.
     */
    private List<AdCreative> parseOfferList(String str) {
        List<AdCreative> offerList = null;
        try {
            JSONArray jsonArray = new JSONArray(str);
            int len = jsonArray.length();
            if (len <= 0) {
                return offerList;
            }
            offerList = new ArrayList<AdCreative>();
            for (int i = 0; i < len; i++) {
                offerList.add(parseOffer(jsonArray.getString(i)));
            }
        } catch (Exception e) {
        }
        return offerList;
    }

    /**
     * The landing URL is the only string that gets trimmed, and the rating is read as a double.
     * The list fields and the limit come last through applyListFields, which requires AdCreative
     * to be a BaseSettings, so a failure in any scalar read skips them. Returns null only when the
     * text is not a JSON object, and that failure is logged at error level.
     */
    private AdCreative parseOffer(String str) {
        AdCreative offer = null;
        try {
            JSONObject jsonObject = new JSONObject(str);
            offer = new AdCreative();
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setImageUrl(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                String landUrl = jsonObject.getString(StringResolver.resolve(""));
                if (landUrl != null) {
                    landUrl = landUrl.trim();
                }
                offer.setLandingUrl(landUrl);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setDuration(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setFormat(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setSkippable(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setTimeout(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setStartedAt(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setRefreshInterval(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setDelayMs(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setPosition(jsonObject.getInt(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setMuted(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setViewCount(jsonObject.getLong(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setClickable(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setAdTag(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setAdSource(jsonObject.getString(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setRating(jsonObject.getDouble(StringResolver.resolve("")));
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                offer.setCategory(jsonObject.getString(StringResolver.resolve("")));
            }
            applyListFields(offer, jsonObject);
        } catch (Exception e) {
            LogUtil.error(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return offer;
    }

    /**
     * Each of the eight flags is true only when its value is the integer 1, and absent keys keep
     * the FeatureFlags defaults. Because this method normalizes first, the section may be plain
     * JSON or an encrypted string. A value that cannot be read as an int stops the remaining
     * flags, but the object is still returned with the flags set so far.
     */
    @Override
    public FeatureFlags getChannel(String str) {
        FeatureFlags logParams = null;
        try {
            String normalizedJson = normalizeJson(str);
            JSONObject jsonObject = new JSONObject(normalizedJson);
            logParams = new FeatureFlags();
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setGdpr(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setCcpa(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setPersonalized(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setTracking(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setAnalytics(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setLocation(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setMarketing(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
            if (jsonObject.has(StringResolver.resolve(""))) {
                logParams.setThirdParty(jsonObject.getInt(StringResolver.resolve("")) == 1);
            }
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return logParams;
    }

    /**
     * Filters exactly as getHeaders does: key and value must both be non-empty, and non-string
     * values are stored as text.
     */
    @Override
    public Map<String, String> getExtras(String str) {
        Map<String, String> result = null;
        try {
            String normalizedJson = normalizeJson(str);
            JSONObject jsonObject = new JSONObject(normalizedJson);
            // Created before the loop, so a failed value read returns the entries already copied
            // instead of null.
            result = new HashMap<String, String>();
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = jsonObject.getString(key);
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    result.put(key, value);
                }
            }
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return result;
    }

    /**
     * Accepts either a single JSON object, returned as a one-element list, or an array of objects.
     * The object form is tried first, and parseResult never returns null for a parsed object, so
     * the array branch runs only when the text is not an object. In the array branch, an element
     * that is not an object aborts the loop, and the list keeps the items read before it. An empty
     * array, or text that is neither form, gives null.
     */
    @Override
    public List<AdInfo> getItems(String str) {
        List<AdInfo> resultList = null;
        String normalizedJson = normalizeJson(str);
        try {
            JSONObject jsonObject = new JSONObject(normalizedJson);
            AdInfo resultInfo = parseResult(jsonObject);
            resultList = new ArrayList<AdInfo>(1);
            resultList.add(resultInfo);
        } catch (Exception e) {
        }
        if (resultList == null || resultList.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(normalizedJson);
                int len = jsonArray.length();
                if (len > 0) {
                    resultList = new ArrayList<AdInfo>(len);
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AdInfo resultInfo = parseResult(jsonObject);
                        if (resultInfo != null) {
                            resultList.add(resultInfo);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
            }
        }
        return resultList;
    }

    /**
     * Returns null only for a null object, and an object without any known key gives an AdInfo
     * with default values. Every field is read as a string except debug, which is true only for 1.
     * The first value that cannot be read stops the later fields, and the partly filled AdInfo is
     * returned.
     */
    private AdInfo parseResult(JSONObject jsonObject) {
        AdInfo resultInfo = null;
        try {
            if (jsonObject != null) {
                resultInfo = new AdInfo();
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setAppId(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setAppName(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setBundleId(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setVersionName(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setDeviceModel(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setOsVersion(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setCountry(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setLanguage(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setCarrier(jsonObject.getString(StringResolver.resolve("")));
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setDebug(jsonObject.getInt(StringResolver.resolve("")) == 1);
                }
                if (jsonObject.has(StringResolver.resolve(""))) {
                    resultInfo.setUserAgent(jsonObject.getString(StringResolver.resolve("")));
                }
            }
        } catch (Exception e) {
            LogUtil.verbose(StringResolver.resolve(""), StringResolver.resolve("") + e);
        }
        return resultInfo;
    }
}

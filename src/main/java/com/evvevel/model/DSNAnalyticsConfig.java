/*
 * JSON model for one analytics event rule, filled by fastjson2 from fields with fixed JSON names.
 * GetEventKey builds and caches a key from the event name, the time type and, for the ecpm
 * condition, the thresholds in Evaluator. SetKeyValue then derives the index and S-suffixed keys
 * from that key. The threshold lists are parsed from JSON arrays on first request and cached in
 * transient fields.
 */
package com.evvevel.model;

import com.alibaba.fastjson2.JSON;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.List;

import app.util.StringUtils;

import app.analytics.ParamKeys;

public class DSNAnalyticsConfig {
    @JSONField(name = "EventName")
    public String EventName;
    @JSONField(name = "TimeType")
    public int TimeType;
    @JSONField(name = "TimeValue")
    public int TimeValue;
    @JSONField(name = "ConditionType")
    public int ConditionType;
    @JSONField(name = "Evaluator")
    public String Evaluator;
    @JSONField(name = "FirebaseValue")
    public String FirebaseValue;
    @JSONField(name = "SingularValue")
    public String SingularValue;
    @JSONField(name = "Status")
    public int Status;

    /**
     * Derived keys, empty until GetEventKey or SetKeyValue runs.
     */
    public transient String EventKey;
    public transient String EventKeyIdx ;
    public transient String EventSingularKey;
    public transient String EventSingularKeyIdx;

    private transient List<Double> mFirebaseList;
    private transient List<Double> mSingularList;

    /**
     * These defaults apply to fields the JSON omits: Status is 1, other numbers are 0 and strings
     * are empty, but EventName stays null.
     */
    public DSNAnalyticsConfig() {
        TimeType = 0;
        TimeValue = 0;
        ConditionType = 0;
        Evaluator = "";
        FirebaseValue = "";
        SingularValue = "";
        Status = 1;
    }

    public String GetEventKey() {
        // The key is built only once; later calls return the cached key even if fields change.
        if(StringUtils.isEmpty(EventKey)){
            StringBuilder builder = StringUtils.newBuilder();
            builder.append(EventName);

            // Time type 101 appends Day; 102 appends New plus the hour count, so TimeValue 24
            // gives New24h.
            if(TimeType == 101){
                builder.append("Day");
            }
            else if(TimeType == 102){
                builder.append("New").append(TimeValue).append("h");
            }

            if(ConditionType == 50401){  //ecpm
                builder.append("Ecpm");

                // Two parts give a single threshold from the second part; four parts give a range
                // from the second and fourth. Dots become underscores, so EventName AdShow, type
                // 101 and a second part of 0.5 give AdShowDayEcpm0_5e.
                String[] ecpms = StringUtils.split(Evaluator);
                if(ecpms.length == 2){
                    builder.append(ecpms[1].replace('.', '_'));
                }
                else if(ecpms.length == 4){
                    builder.append(ecpms[1].replace('.', '_'));
                    builder.append("to");
                    builder.append(ecpms[3].replace('.', '_'));
                }
                // The closing e is appended even when the split gives neither two nor four parts.
                builder.append("e");

                // This rewrites Evaluator in place. Because the key is cached, the rewrite happens
                // only on the first build.
                Evaluator = Evaluator.replace(ParamKeys.ecpmPlaceholder, "#{ecpm}");
            }

            EventKey = builder.toString();
        }

        return EventKey;
    }

    public List<Double> GetFirebaseList(){
        // Parsed once from a JSON array such as [1.5,3]; the list stays null while FirebaseValue
        // is blank.
        if(mFirebaseList == null && !StringUtils.isBlank(FirebaseValue)){
            mFirebaseList = JSON.parseArray(FirebaseValue, Double.class);
        }
        return mFirebaseList;
    }

    public List<Double> GetSingularList(){
        if(mSingularList == null && !StringUtils.isBlank(SingularValue)){
            mSingularList= JSON.parseArray(SingularValue, Double.class);
        }
        return mSingularList;
    }

    /// <summary>
    /// 상수값 설정 (Event Key...)
    /// </summary>
    public void SetKeyValue(){
        // Goes through GetEventKey, so the ecpm Evaluator rewrite happens here too; a key X gives
        // XIdx, XS and XSIdx.
        EventKey = GetEventKey();
        EventKeyIdx = EventKey + "Idx"; // Index
        EventSingularKey = EventKey + "S";
        EventSingularKeyIdx = EventSingularKey + "Idx";
    }

}

/*
 * Defines the three match states. Each state carries a numeric id, a display name looked up
 * through MultiLangEnumBridge with a resource key, and a fixed English name.
 */
package kd.ebg.receipt.common.constant;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.sdk.annotation.SdkDeprecated;

public enum MatchStatusEnum {
    /**
     * 对账状态: 0 未开始匹配 1 匹配成功，2 匹配失败
     */
    SATRT(0,new MultiLangEnumBridge("未开始匹配","MatchStatusEnum_0","ebg-receipt-common"),"SATRT"),
    SUCCESS(1,new MultiLangEnumBridge("匹配成功","MatchStatusEnum_1","ebg-receipt-common"),"SUCCESS"),
    FAIL(2,new MultiLangEnumBridge("匹配失败","MatchStatusEnum_2","ebg-receipt-common"),"FAIL");

    private int id;

    private MultiLangEnumBridge cnName;

    private String enName;

    MatchStatusEnum(int id , MultiLangEnumBridge cnName , String enName){
        this.id=id;
        this.cnName=cnName;
        this.enName=enName;
    }

    @SdkDeprecated
    public int getId() {
        return id;
    }

    public String getCnName() {
        // Resolves the text through the bridge on every call; the enum stores only the key and
        // default, never a loaded string.
        return cnName.loadKDString();
    }

    /**
     * Returns the same text as the constant's name, e.g. "SATRT" for the first state.
     */
    public String getEnName() {
        return enName;
    }




}

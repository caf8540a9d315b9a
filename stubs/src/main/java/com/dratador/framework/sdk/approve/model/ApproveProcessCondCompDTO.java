// Stand-in for the framework SDK's condition comparison.
package com.dratador.framework.sdk.approve.model;

import com.dratador.framework.sdk.enums.approve.ApproveConditionComparatorEnum;
import lombok.Data;

import java.util.List;

@Data
public class ApproveProcessCondCompDTO {

    private String id;

    private String widgetName;

    private String widgetDescription;

    private ApproveConditionComparatorEnum comparator;

    private List<String> compareToValues;

    private String datePattern;
}

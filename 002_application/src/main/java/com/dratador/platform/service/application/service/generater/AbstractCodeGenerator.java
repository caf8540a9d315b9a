/*
 * Turns stored models into generated Java sources. generate first loads the relations in which the
 * given models are masters, then the related slave models, then every field of both, using up to
 * three repository queries. It then builds one parameter object per model and renders Velocity
 * templates with it. Each master yields a module with controller, service, DTO, query-parameter
 * DTO, entity, mapper and pom, and each of its slaves yields service, DTO, entity and mapper
 * inside the master's package. Subclasses only choose, through three hooks, which master is
 * flagged for approval, and the result maps each output path to its rendered text.
 */
package com.dratador.platform.service.application.service.generater;

import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.dratador.framework.sdk.application.model.code.ApplicationFieldParam;
import com.dratador.framework.sdk.application.model.code.ApplicationModelCodeGenParam;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.data.mybatisplus.entity.BaseEntity;
import com.dratador.framework.sdk.enums.common.JavaFieldTypeEnum;
import com.dratador.framework.sdk.enums.common.TableFieldTypeEnum;
import com.dratador.framework.sdk.enums.scffold.ScaffoldQueryCompareTypeEnum;
import com.dratador.framework.sdk.utils.Tools;
import com.dratador.platform.service.application.entity.ApplicationModelDO;
import com.dratador.platform.service.application.entity.ApplicationModelFieldDO;
import com.dratador.platform.service.application.entity.ApplicationModelRelationDO;
import com.dratador.platform.service.application.service.repository.ApplicationModelFieldRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRelationRepository;
import com.dratador.platform.service.application.service.repository.ApplicationModelRepository;
import lombok.AllArgsConstructor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

@AllArgsConstructor
public abstract class AbstractCodeGenerator implements ApplicationCodeGenerator {
    
    /**
     * Used only to load the slave models named by relations; the given master models are never
     * read again.
     */
    private final ApplicationModelRepository modelService;
    
    /**
     * Loads the fields of masters and slaves together in one query.
     */
    private final ApplicationModelFieldRepository fieldService;
    
    /**
     * Finds the relations whose master id is among the given models.
     */
    private final ApplicationModelRelationRepository modelRelationService;
    
    /**
     * Hook: must return TRUE for any model to be flagged; a null return counts as false because
     * generate compares it with Boolean.TRUE.equals.
     */
    protected Boolean relateToApprove() {
        return false;
    }
    
    /**
     * Hook: compared with each master's id through equals, so only a master, never a slave, can
     * receive the approval flag.
     */
    protected String initiateFormModelId() {
        return "";
    }
    
    /**
     * Hook: read only for the master that matched initiateFormModelId.
     */
    protected String approveBusinessType() {
        return "";
    }
    
    @Override
    public Map<String, String> generate(String basePath, String packageName, List<ApplicationModelDO> entities) {
        Map<String, String> result = new HashMap<>();
        // Starts with the master ids. Slave ids are appended after the relation query, so that
        // query stays limited to masters while the field query also covers slaves.
        List<String> modelIds = Tools.Coll.convertList(entities, BaseEntity::getId);
        List<ApplicationModelRelationDO> modelRelationEntities = this.modelRelationService.list(Wrappers.<ApplicationModelRelationDO>lambdaQuery()
                .in(ApplicationModelRelationDO::getMasterModelId, modelIds));
        modelIds.addAll(Tools.Coll.convertList(modelRelationEntities, ApplicationModelRelationDO::getModelId));
        // 获取所有关联主从关系
        Map<String, List<ApplicationModelRelationDO>> modelRelationMap = Tools.Coll.convertGroup(modelRelationEntities, ApplicationModelRelationDO::getMasterModelId);
        // 获取所有Model
        Map<String, ApplicationModelDO> modelMap = Tools.Coll.convertMap(entities, BaseEntity::getId);
        // listByIds runs only when relations exist; otherwise modelMap holds just the given
        // models, which is all the loop then needs.
        if (Tools.Coll.isNotBlank(modelRelationEntities)) {
            modelMap.putAll(Tools.Coll.convertMap(this.modelService.listByIds(Tools.Coll.convertList(modelRelationEntities, ApplicationModelRelationDO::getModelId)), BaseEntity::getId));
        }
        // 获取所有Field
        List<ApplicationModelFieldDO> fieldEntities =
                this.fieldService.list(Wrappers.<ApplicationModelFieldDO>lambdaQuery()
                        .in(ApplicationModelFieldDO::getModelId, modelIds));
        // 获取所有字段
        Map<String, ApplicationModelFieldDO> fieldMap = Tools.Coll.convertMap(fieldEntities, BaseEntity::getId);
        // fieldMap resolves relation foreign-key ids to field names; modelFieldMap supplies the
        // field list of each model.
        Map<String, List<ApplicationModelFieldDO>> modelFieldMap = Tools.Coll.convertGroup(fieldEntities, ApplicationModelFieldDO::getModelId);
        for (ApplicationModelDO entity : entities) {
            List<ApplicationModelFieldDO> currentModelFieldEntities = modelFieldMap.get(entity.getId());
            // A master and all its slaves share this package: packageName, a dot, then the model
            // code in dot-separated form.
            String modelPackageName = packageName + "." + Tools.Str.toDotSeparate(entity.getCode());
            ApplicationModelCodeGenParam codeGenParam = createCodeGenParam(modelPackageName, entity, currentModelFieldEntities);
            // groupId is the base package without the model suffix; artifactId is the
            // hyphen-separated model code.
            codeGenParam.setGroupId(packageName);
            codeGenParam.setArtifactId(Tools.Str.toHyphenSeparate(entity.getCode()));
            // Only fields whose queryField is TRUE become query fields; for a master, the query
            // name equals the field name.
            codeGenParam.setQueryFields(Tools.Coll.convertList(currentModelFieldEntities, fieldEntity -> Boolean.TRUE.equals(fieldEntity.getQueryField()), this::createQueryField));
            // Both conditions are required: the hook must return TRUE and this master's id must
            // equal initiateFormModelId().
            if (Boolean.TRUE.equals(this.relateToApprove()) && entity.getId().equals(this.initiateFormModelId())) {
                codeGenParam.setRelateToApprove(true);
                codeGenParam.setApproveBusinessType(this.approveBusinessType());
            }
            List<ApplicationModelRelationDO> currentModelRelationEntities = modelRelationMap.get(entity.getId());
            // Example: basePath /out, code order and package com.demo.order give rootPath
            // /out/order, srcPath /out/order/src/main and packagePath
            // /out/order/src/main/java/com/demo/order.
            String rootPath = basePath + "/" + entity.getCode();
            String srcPath = rootPath + "/src/main";
            String packagePath = srcPath + "/java/" + codeGenParam.getPackageName().replace(".", "/");
            if (Tools.Coll.isNotBlank(currentModelRelationEntities)) {
                // Each slave adds one entry to codeGenParam's slaveFields, and the master is
                // rendered only after this loop, so its context holds every slave.
                for (ApplicationModelRelationDO modelRelationEntity : currentModelRelationEntities) {
                    List<ApplicationModelFieldDO> slaveModelFieldEntities = modelFieldMap.get(modelRelationEntity.getModelId());
                    ApplicationModelDO slaveModelEntity = modelMap.get(modelRelationEntity.getModelId());
                    // The slave is generated into the master's package, not into a package of its
                    // own.
                    ApplicationModelCodeGenParam slaveModelCodeGenParam = createCodeGenParam(modelPackageName, slaveModelEntity, slaveModelFieldEntities);
                    slaveModelCodeGenParam.setMasterModelCode(entity.getCode());
                    slaveModelCodeGenParam.setUpperCamelMasterModelCode(Tools.Str.toUpperCamelCaseWithoutSeparate(slaveModelCodeGenParam.getMasterModelCode()));
                    slaveModelCodeGenParam.setSlaveModel(true);
                    // Slave query names put the slave code before the field name. For example,
                    // slave item and field price give item followed by the upper-camel form of
                    // price, and the null-check condition calls a getter named after that prefixed
                    // name.
                    slaveModelCodeGenParam.setQueryFields(Tools.Coll.convertList(slaveModelFieldEntities, slaveModelFieldEntity -> Boolean.TRUE.equals(slaveModelFieldEntity.getQueryField()),
                            slaveModelFieldEntity -> createQueryField(slaveModelFieldEntity.getName(),
                                    Tools.Str.format("{}{}",
                                            slaveModelEntity.getCode(),
                                            Tools.Str.toUpperCamelCaseWithoutSeparate(slaveModelFieldEntity.getName())),
                                    JavaFieldTypeEnum.valueOf(slaveModelFieldEntity.getType()),
                                    ScaffoldQueryCompareTypeEnum.valueOf(slaveModelFieldEntity.getCompareType()),
                                    slaveModelFieldEntity.getRemark())));
                    // Joins each query field's null-check condition with || followed by a line
                    // break and four tabs.
                    slaveModelCodeGenParam.setQueryExecuteCondition(Tools.Str.join(Tools.Coll.convertList(slaveModelCodeGenParam.getQueryFields(), ApplicationFieldParam::getCondition), "||\n\t\t\t\t"));
                    // The relation's foreignKeyFieldId must name a field of a loaded master or
                    // slave model; otherwise fieldMap returns null and getName throws a
                    // NullPointerException.
                    slaveModelCodeGenParam.setForeignKeyFieldName(fieldMap.get(modelRelationEntity.getForeignKeyFieldId()).getName());
                    slaveModelCodeGenParam.setUpperCamelForeignKeyFieldName(Tools.Str.toUpperCamelCaseWithoutSeparate(slaveModelCodeGenParam.getForeignKeyFieldName()));
                    // Gives the master a list field named after the slave code followed by List,
                    // whose element type is the slave's DTO class.
                    ApplicationFieldParam slaveFieldParam = createModelField(slaveModelEntity.getCode() + "List", JavaFieldTypeEnum.LIST, JavaFieldTypeEnum.MODEL, slaveModelEntity.getRemark(), slaveModelEntity.getCode());
                    slaveFieldParam.setRelateModel(slaveModelCodeGenParam);
                    codeGenParam.getSlaveFields().add(slaveFieldParam);
                    Tools.Velocity velocity = Tools.Velocity.instance().context("param", slaveModelCodeGenParam);
                    // Slaves get no controller, query-parameter DTO or pom. Their keys share the
                    // master's packagePath, so a slave whose upper-camel code equals the master's
                    // would be replaced by the master's files, which are put later.
                    result.put(packagePath + "/service/" + slaveModelCodeGenParam.getUpperCamelModelCode() + "Service.java", velocity.generate("template/Service.java.vm"));
                    result.put(packagePath + "/model/" + slaveModelCodeGenParam.getUpperCamelModelCode() + "DTO.java", velocity.generate("template/Model.java.vm"));
                    result.put(packagePath + "/entity/" + slaveModelCodeGenParam.getUpperCamelModelCode() + "DO.java", velocity.generate("template/Entity.java.vm"));
                    result.put(packagePath + "/mapper/" + slaveModelCodeGenParam.getUpperCamelModelCode() + "Mapper.java", velocity.generate("template/Mapper.java.vm"));
                }
            }
            // Rendered last, so this context sees the finished slaveFields list.
            Tools.Velocity velocity = Tools.Velocity.instance().context("param", codeGenParam);
            result.put(packagePath + "/controller/" + codeGenParam.getUpperCamelModelCode() + "Controller.java", velocity.generate("template/Controller.java.vm"));
            result.put(packagePath + "/service/" + codeGenParam.getUpperCamelModelCode() + "Service.java", velocity.generate("template/Service.java.vm"));
            result.put(packagePath + "/model/" + codeGenParam.getUpperCamelModelCode() + "DTO.java", velocity.generate("template/Model.java.vm"));
            result.put(packagePath + "/model/" + codeGenParam.getUpperCamelModelCode() + "QueryParamDTO.java", velocity.generate("template/QueryParam.java.vm"));
            result.put(packagePath + "/entity/" + codeGenParam.getUpperCamelModelCode() + "DO.java", velocity.generate("template/Entity.java.vm"));
            result.put(packagePath + "/mapper/" + codeGenParam.getUpperCamelModelCode() + "Mapper.java", velocity.generate("template/Mapper.java.vm"));
            // The pom goes at the module root, not under packagePath.
            result.put(rootPath + "/pom.xml", velocity.generate("template/ModulePom.xml.vm"));
        }
        return result;
    }

    /**
     * Fills the naming variants and field lists shared by master and slave params, with empty
     * query and slave lists; generate sets the rest.
     */
    private ApplicationModelCodeGenParam createCodeGenParam(String packageName, ApplicationModelDO entity, List<ApplicationModelFieldDO> fieldEntities) {
        ApplicationModelCodeGenParam codeGenParam = new ApplicationModelCodeGenParam();
        codeGenParam.setPackageName(packageName);
        codeGenParam.setModelName(entity.getName());
        codeGenParam.setModelCode(entity.getCode());
        codeGenParam.setHyphenModelCode(Tools.Str.toHyphenSeparate(entity.getCode()));
        codeGenParam.setUpperCamelModelCode(Tools.Str.toUpperCamelCaseWithoutSeparate(entity.getCode()));
        codeGenParam.setSnakeCaseModelCode(Tools.Str.toSnakeCase(entity.getCode()));
        // The author is whatever Me.name() reports during this call.
        codeGenParam.setAuthor(Me.name());
        // Three independent random longs, so every generation yields new serialVersionUID values,
        // and any of them may be negative.
        codeGenParam.setDbTableSerialVersionUid(String.valueOf(ThreadLocalRandom.current().nextLong()));
        codeGenParam.setModelSerialVersionUid(String.valueOf(ThreadLocalRandom.current().nextLong()));
        codeGenParam.setQueryParamSerialVersionUid(String.valueOf(ThreadLocalRandom.current().nextLong()));
        // Only fields whose dbTableField is TRUE become entity columns, while every field becomes
        // a DTO field.
        codeGenParam.setDbTableFields(Tools.Coll.convertList(fieldEntities, fieldEntity -> Boolean.TRUE.equals(fieldEntity.getDbTableField()), this::createDbField));
        codeGenParam.setModelFields(Tools.Coll.convertList(fieldEntities, this::createModelField));
        // These lists are mutable because generate replaces queryFields and appends to
        // slaveFields.
        codeGenParam.setQueryFields(new ArrayList<>());
        codeGenParam.setSlaveFields(new ArrayList<>());
        return codeGenParam;
    }

    /**
     * A blank genericType becomes null. Type names must match JavaFieldTypeEnum constants, or
     * valueOf throws IllegalArgumentException. The empty slave code is read only for MODEL element
     * types.
     */
    private ApplicationFieldParam createModelField(ApplicationModelFieldDO fieldEntity) {
        return createModelField(fieldEntity.getName(), JavaFieldTypeEnum.valueOf(fieldEntity.getType()), Tools.Str.isBlank(fieldEntity.getGenericType()) ? null : JavaFieldTypeEnum.valueOf(fieldEntity.getGenericType()), fieldEntity.getRemark(), "");
    }

    private ApplicationFieldParam createModelField(String fieldName, JavaFieldTypeEnum type, JavaFieldTypeEnum genericType, String remark, String slaveModelCode) {
        ApplicationFieldParam fieldParam = new ApplicationFieldParam();
        fieldParam.setName(fieldName);
        fieldParam.setUpperCamelName(Tools.Str.toUpperCamelCaseWithoutSeparate(fieldParam.getName()));
        // For LIST, the LIST modifier serves as a format pattern filled with the element type. A
        // MODEL element uses the upper-camel slave code plus DTO, any other uses the generic
        // type's modifier, so a LIST field needs a non-null genericType.
        if (JavaFieldTypeEnum.LIST.equals(type)) {
            if (JavaFieldTypeEnum.MODEL.equals(genericType)) {
                fieldParam.setModifier(Tools.Str.format(type.modifier, Tools.Str.toUpperCamelCaseWithoutSeparate(slaveModelCode) + "DTO"));
            } else {
                fieldParam.setModifier(Tools.Str.format(type.modifier, genericType.modifier));
            }
        } else {
            // Types other than LIST use their modifier as it is.
            fieldParam.setModifier(type.modifier);
        }
        fieldParam.setRemark(remark);
        return fieldParam;
    }

    /**
     * Entity fields take their Java type from the column type's mapped javaType, not from the
     * field's own type, and add a snake-case column name.
     */
    private ApplicationFieldParam createDbField(ApplicationModelFieldDO fieldEntity) {
        ApplicationFieldParam fieldParam = new ApplicationFieldParam();
        fieldParam.setName(fieldEntity.getName());
        fieldParam.setUpperCamelName(Tools.Str.toUpperCamelCaseWithoutSeparate(fieldEntity.getName()));
        fieldParam.setSnakeCaseName(Tools.Str.toSnakeCase(fieldEntity.getName()));
        fieldParam.setModifier(TableFieldTypeEnum.valueOf(fieldEntity.getDbTableFieldType()).javaType.modifier);
        return fieldParam;
    }

    /**
     * For master fields, name and queryName are the same value.
     */
    private ApplicationFieldParam createQueryField(ApplicationModelFieldDO fieldEntity) {
        return createQueryField(fieldEntity.getName(), fieldEntity.getName(), JavaFieldTypeEnum.valueOf(fieldEntity.getType()), ScaffoldQueryCompareTypeEnum.valueOf(fieldEntity.getCompareType()), fieldEntity.getRemark());
    }

    private ApplicationFieldParam createQueryField(String name, String queryName, JavaFieldTypeEnum type, ScaffoldQueryCompareTypeEnum compareType, String remark) {
        ApplicationFieldParam fieldParam = new ApplicationFieldParam();
        fieldParam.setName(name);
        fieldParam.setUpperCamelName(Tools.Str.toUpperCamelCaseWithoutSeparate(fieldParam.getName()));
        fieldParam.setQueryName(queryName);
        fieldParam.setUpperCamelQueryName(Tools.Str.toUpperCamelCaseWithoutSeparate(fieldParam.getQueryName()));
        fieldParam.setModifier(type.modifier);
        fieldParam.setRemark(remark);
        // Stores the expression text of the chosen comparison constant.
        fieldParam.setCompareType(compareType.expression);
        // Fills the type's checkNull pattern with a getter call on queryParam. For example, query
        // name price gives queryParam.get, then the upper-camel form of price, then ().
        fieldParam.setCondition(Tools.Str.format(type.checkNull, "queryParam.get" + fieldParam.getUpperCamelQueryName() + "()"));
        return fieldParam;
    }
}

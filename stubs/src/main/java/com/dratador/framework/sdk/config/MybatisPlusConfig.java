// Stand-in for the framework SDK's MyBatis-Plus setup: pagination, audit columns from Me, List<String> columns as JSON text.
package com.dratador.framework.sdk.config;

import com.baomidou.mybatisplus.autoconfigure.ConfigurationCustomizer;
import com.baomidou.mybatisplus.core.handlers.MetaObjectHandler;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;
import com.dratador.framework.sdk.context.security.Me;
import com.dratador.framework.sdk.utils.Tools;
import com.fasterxml.jackson.core.type.TypeReference;
import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.type.BaseTypeHandler;
import org.apache.ibatis.type.JdbcType;
import org.apache.ibatis.type.TypeHandler;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

@Configuration
public class MybatisPlusConfig implements MetaObjectHandler {

    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor());
        return interceptor;
    }

    @Bean
    @SuppressWarnings({"unchecked", "rawtypes"})
    public ConfigurationCustomizer stringListTypeHandler() {
        return configuration -> {
            // It is registered for ArrayList too, because a parameter of unknown type is matched by its runtime class.
            configuration.getTypeHandlerRegistry().register(List.class, new StringListTypeHandler());
            configuration.getTypeHandlerRegistry().register((Class<?>) ArrayList.class, (TypeHandler) new StringListTypeHandler());
        };
    }

    @Override
    public void insertFill(MetaObject metaObject) {
        LocalDateTime now = LocalDateTime.now();
        this.strictInsertFill(metaObject, "createBy", String.class, Me.id());
        this.strictInsertFill(metaObject, "createName", String.class, Me.name());
        this.strictInsertFill(metaObject, "createTime", LocalDateTime.class, now);
        this.strictInsertFill(metaObject, "updateBy", String.class, Me.id());
        this.strictInsertFill(metaObject, "updateName", String.class, Me.name());
        this.strictInsertFill(metaObject, "updateTime", LocalDateTime.class, now);
    }

    @Override
    public void updateFill(MetaObject metaObject) {
        this.setFieldValByName("updateBy", Me.id(), metaObject);
        this.setFieldValByName("updateName", Me.name(), metaObject);
        this.setFieldValByName("updateTime", LocalDateTime.now(), metaObject);
    }

    public static class StringListTypeHandler extends BaseTypeHandler<List<String>> {

        @Override
        public void setNonNullParameter(PreparedStatement ps, int i, List<String> parameter, JdbcType jdbcType) throws SQLException {
            ps.setString(i, Tools.Json.toJsonStr(parameter));
        }

        @Override
        public List<String> getNullableResult(ResultSet rs, String columnName) throws SQLException {
            return parse(rs.getString(columnName));
        }

        @Override
        public List<String> getNullableResult(ResultSet rs, int columnIndex) throws SQLException {
            return parse(rs.getString(columnIndex));
        }

        @Override
        public List<String> getNullableResult(CallableStatement cs, int columnIndex) throws SQLException {
            return parse(cs.getString(columnIndex));
        }

        private static List<String> parse(String json) {
            return Tools.Json.toBean(json, new TypeReference<>() {});
        }
    }
}

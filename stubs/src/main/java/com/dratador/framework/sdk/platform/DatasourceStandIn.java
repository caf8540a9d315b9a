// Stand-in for the platform datasource service: a datasource id names a schema of the local
// database server, whose tables and columns are read from information_schema.
package com.dratador.framework.sdk.platform;

import com.dratador.framework.sdk.core.response.R;
import com.dratador.framework.sdk.datasource.api.DatasourceApi;
import com.dratador.framework.sdk.datasource.model.DatasourceTableDTO;
import com.dratador.framework.sdk.datasource.model.DatasourceTableFieldDTO;
import lombok.RequiredArgsConstructor;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import java.util.List;

@Service
@RequiredArgsConstructor
public class DatasourceStandIn implements DatasourceApi {

    private final JdbcTemplate jdbcTemplate;

    @Override
    public R<List<DatasourceTableDTO>> listTableById(String id) {
        List<DatasourceTableDTO> tables = this.jdbcTemplate.query("SELECT table_name, table_comment FROM information_schema.tables WHERE table_schema = ? ORDER BY table_name", (rs, i) -> {
            DatasourceTableDTO table = new DatasourceTableDTO();
            table.setName(rs.getString(1));
            table.setDescription(rs.getString(2));
            return table;
        }, id);
        tables.forEach(table -> table.setFields(this.jdbcTemplate.query("SELECT column_name, column_comment, data_type, COALESCE(character_maximum_length, numeric_precision), is_nullable FROM information_schema.columns WHERE table_schema = ? AND table_name = ? ORDER BY ordinal_position", (rs, i) -> {
            DatasourceTableFieldDTO field = new DatasourceTableFieldDTO();
            field.setName(rs.getString(1));
            field.setComment(rs.getString(2));
            field.setType(rs.getString(3));
            field.setLength(rs.getObject(4, Long.class));
            field.setNullable("YES".equals(rs.getString(5)));
            return field;
        }, id, table.getName())));
        return R.ok(tables);
    }
}

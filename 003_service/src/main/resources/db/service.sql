CREATE TABLE IF NOT EXISTS system_variable (
  id char(32) NOT NULL,
  tenant_code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  variable_key varchar(255) DEFAULT NULL,
  variable_value text DEFAULT NULL,
  type varchar(64) DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

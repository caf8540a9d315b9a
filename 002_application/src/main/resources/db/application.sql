CREATE TABLE IF NOT EXISTS application (
  id char(32) NOT NULL,
  code varchar(255) DEFAULT NULL,
  index_path varchar(255) DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS application_general_data (
  id char(32) NOT NULL,
  tenant_code varchar(255) DEFAULT NULL,
  business_code varchar(255) DEFAULT NULL,
  page_id varchar(255) DEFAULT NULL,
  data text DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS application_model (
  id char(32) NOT NULL,
  app_code varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  code varchar(255) DEFAULT NULL,
  type varchar(255) DEFAULT NULL,
  status varchar(255) DEFAULT NULL,
  remark text DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS application_model_field (
  id char(32) NOT NULL,
  tenant_code varchar(255) DEFAULT NULL,
  model_id varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  type varchar(255) DEFAULT NULL,
  generic_type varchar(255) DEFAULT NULL,
  remark text DEFAULT NULL,
  db_table_field tinyint(1) DEFAULT NULL,
  length varchar(255) DEFAULT NULL,
  db_table_field_type varchar(255) DEFAULT NULL,
  nullable tinyint(1) DEFAULT NULL,
  query_field tinyint(1) DEFAULT NULL,
  compare_type varchar(255) DEFAULT NULL,
  sync_with_datasource tinyint(1) DEFAULT NULL,
  sort_order int DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS application_model_relation (
  id char(32) NOT NULL,
  tenant_code varchar(255) DEFAULT NULL,
  model_id varchar(255) DEFAULT NULL,
  master_model_id varchar(255) DEFAULT NULL,
  foreign_key_field_id varchar(255) DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS application_page (
  id char(32) NOT NULL,
  app_code varchar(255) DEFAULT NULL,
  parent_id varchar(255) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  type varchar(255) DEFAULT NULL,
  category varchar(255) DEFAULT NULL,
  icon varchar(255) DEFAULT NULL,
  link varchar(255) DEFAULT NULL,
  component varchar(255) DEFAULT NULL,
  render_json text DEFAULT NULL,
  sort_order int DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS application_page_model (
  id char(32) NOT NULL,
  page_id varchar(255) DEFAULT NULL,
  tenant_code varchar(255) DEFAULT NULL,
  model_id varchar(255) DEFAULT NULL,
  create_by char(32) DEFAULT NULL,
  create_name varchar(64) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  update_by char(32) DEFAULT NULL,
  update_name varchar(64) DEFAULT NULL,
  update_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

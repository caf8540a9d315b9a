-- Stand-in tables for the other platform services (menus, users, departments, roles, posts).
CREATE TABLE IF NOT EXISTS stub_menu (
  permission_code varchar(64) NOT NULL,
  menu_type varchar(64) NOT NULL,
  app_code varchar(64) DEFAULT NULL,
  name varchar(255) DEFAULT NULL,
  parent_permission_code varchar(64) DEFAULT NULL,
  icon varchar(255) DEFAULT NULL,
  link varchar(255) DEFAULT NULL,
  component varchar(255) DEFAULT NULL,
  sort_order int DEFAULT NULL,
  PRIMARY KEY (permission_code, menu_type)
);

CREATE TABLE IF NOT EXISTS stub_user (
  id char(32) NOT NULL,
  name varchar(64) DEFAULT NULL,
  avatar varchar(255) DEFAULT NULL,
  dept_id char(32) DEFAULT NULL,
  create_time datetime DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS stub_dept (
  id char(32) NOT NULL,
  name varchar(64) DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS stub_role (
  id char(32) NOT NULL,
  name varchar(64) DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS stub_post (
  id char(32) NOT NULL,
  name varchar(64) DEFAULT NULL,
  PRIMARY KEY (id)
);

CREATE TABLE IF NOT EXISTS stub_user_role (
  user_id char(32) NOT NULL,
  role_id char(32) NOT NULL,
  PRIMARY KEY (user_id, role_id)
);

CREATE TABLE IF NOT EXISTS stub_user_post (
  user_id char(32) NOT NULL,
  post_id char(32) NOT NULL,
  PRIMARY KEY (user_id, post_id)
);

CREATE TABLE IF NOT EXISTS stub_menu_grant (
  user_id char(32) NOT NULL,
  permission_code varchar(64) NOT NULL,
  PRIMARY KEY (user_id, permission_code)
);

REPLACE INTO stub_user (id, name, dept_id, create_time) VALUES ('u1', 'Ann', 'd1', NOW()), ('u2', 'Bob', 'd1', NOW()), ('u3', 'Cid', NULL, NOW()), ('u4', 'Dee', NULL, NOW()), ('u9', 'Max', NULL, NOW());
REPLACE INTO stub_dept (id, name) VALUES ('d1', 'Sales');
REPLACE INTO stub_role (id, name) VALUES ('r1', 'Boss');
REPLACE INTO stub_post (id, name) VALUES ('p1', 'Clerk');
REPLACE INTO stub_user_role (user_id, role_id) VALUES ('u3', 'r1');
REPLACE INTO stub_user_post (user_id, post_id) VALUES ('u4', 'p1');

REPLACE INTO stub_user (id, name, username, dept_id, create_time) VALUES ('u1', 'Ann', 'ann', 'd1', NOW()), ('u2', 'Bob', 'bob', 'd1', NOW()), ('u3', 'Cid', 'cid', NULL, NOW()), ('u4', 'Dee', 'dee', NULL, NOW()), ('u9', 'Max', 'max', NULL, NOW());
REPLACE INTO stub_dept (id, name) VALUES ('d1', 'Sales');
REPLACE INTO stub_role (id, name) VALUES ('r1', 'Boss');
REPLACE INTO stub_post (id, name) VALUES ('p1', 'Clerk');
REPLACE INTO stub_user_role (user_id, role_id) VALUES ('u3', 'r1');
REPLACE INTO stub_user_post (user_id, post_id) VALUES ('u4', 'p1');

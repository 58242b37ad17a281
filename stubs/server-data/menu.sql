-- The demo menu database served by the stand-in restaurant server: schema and demo data, built into <user>.db (${PRINTER_PORT} is replaced by the server).

CREATE TABLE hall (HallClassId TEXT PRIMARY KEY, NameIt TEXT, NameCn TEXT, NameEn TEXT, Prefix TEXT);
CREATE TABLE desk (id INTEGER PRIMARY KEY, HallClassId TEXT, DeskId TEXT, Seats INTEGER);
CREATE TABLE menu (ME_id TEXT PRIMARY KEY, NameIt TEXT, NameCn TEXT, NameEn TEXT, Type TEXT, Weeks TEXT);
CREATE TABLE category (CpflCode TEXT PRIMARY KEY, NameIt TEXT, NameCn TEXT, NameEn TEXT, Image TEXT, Sort INTEGER);
CREATE TABLE dish (id INTEGER PRIMARY KEY, id_no TEXT, Code TEXT, NameIt TEXT, NameCn TEXT, NameEn TEXT, Price REAL, Iva REAL, Image TEXT, CpflCode TEXT, Property TEXT DEFAULT '');
CREATE TABLE menu_dish (ME_id TEXT, dish_id INTEGER);
CREATE TABLE property_group (id TEXT PRIMARY KEY, NameIt TEXT, NameCn TEXT, NameEn TEXT, IsSelect INTEGER);
CREATE TABLE property (flcode TEXT PRIMARY KEY, group_id TEXT, NameIt TEXT, NameCn TEXT, NameEn TEXT, Price REAL);
CREATE TABLE service (id TEXT PRIMARY KEY, ME_id TEXT, NameIt TEXT, NameCn TEXT, NameEn TEXT, Iva REAL, Price REAL, aQuantity INTEGER, cQuantity INTEGER);
CREATE TABLE printer (id INTEGER PRIMARY KEY, Name TEXT, Ip TEXT, Port INTEGER, PrintLanguage INTEGER, PFirst INTEGER, PSecond INTEGER, PThird INTEGER, PaperWith INTEGER, FontSize INTEGER, FontPropertySize INTEGER);
CREATE TABLE printer_category (printer_id INTEGER, CpflCode TEXT);

INSERT INTO hall VALUES ('1', 'Sala', '大厅', 'Hall', 'A');
INSERT INTO hall VALUES ('2', 'Terrazza', '露台', 'Terrace', 'B');

INSERT INTO desk VALUES (1, '1', '1', 4);
INSERT INTO desk VALUES (2, '1', '2', 4);
INSERT INTO desk VALUES (3, '1', '3', 2);
INSERT INTO desk VALUES (4, '1', '4', 6);
INSERT INTO desk VALUES (5, '1', '5', 4);
INSERT INTO desk VALUES (6, '1', '6', 8);
INSERT INTO desk VALUES (7, '2', '7', 2);
INSERT INTO desk VALUES (8, '2', '8', 4);
INSERT INTO desk VALUES (9, '2', '9', 4);
INSERT INTO desk VALUES (10, '2', '10', 6);

-- Type 1 table, 2 takeaway. Weeks: the days offered, as Calendar.DAY_OF_WEEK numbers (1 Sunday .. 7 Saturday).
INSERT INTO menu VALUES ('1', 'Menu alla carta', '单点菜单', 'A la carte menu', '1', '1,2,3,4,5,6,7');
INSERT INTO menu VALUES ('2', 'Menu pranzo', '午餐菜单', 'Lunch menu', '1', '1,2,3,4,5,6,7');
INSERT INTO menu VALUES ('3', 'Menu asporto', '外卖菜单', 'Takeaway menu', '2', '1,2,3,4,5,6,7');
INSERT INTO menu VALUES ('4', 'Menu cena', '晚餐菜单', 'Dinner menu', '2', '1,2,3,4,5,6,7');

INSERT INTO category VALUES ('C1', 'Antipasti', '前菜', 'Starters', 'images/category/c1.png', 1);
INSERT INTO category VALUES ('C2', 'Primi', '第一道菜', 'First courses', 'images/category/c2.png', 2);
INSERT INTO category VALUES ('C3', 'Secondi', '主菜', 'Main courses', 'images/category/c3.png', 3);
INSERT INTO category VALUES ('C4', 'Bevande', '饮料', 'Drinks', 'images/category/c4.png', 4);

-- Code 30 is shared by two dishes. Property names property_group ids, comma-joined.
INSERT INTO dish VALUES (1, 'P001', '1', 'Bruschetta', '烤面包片', 'Toasted bread', 5.00, 10, 'images/dish/p001.jpg', 'C1', '');
INSERT INTO dish VALUES (2, 'P002', '2', 'Insalata caprese', '番茄奶酪沙拉', 'Tomato and mozzarella salad', 7.50, 10, 'images/dish/p002.jpg', 'C1', '');
INSERT INTO dish VALUES (3, 'P003', '10', 'Spaghetti al pomodoro', '番茄意面', 'Spaghetti with tomato sauce', 8.00, 10, 'images/dish/p003.jpg', 'C2', '');
INSERT INTO dish VALUES (4, 'P004', '11', 'Lasagne', '千层面', 'Lasagna', 9.50, 10, 'images/dish/p004.jpg', 'C2', '');
INSERT INTO dish VALUES (5, 'P005', '12', 'Risotto ai funghi', '蘑菇烩饭', 'Mushroom risotto', 10.00, 10, 'images/dish/p005.jpg', 'C2', '');
INSERT INTO dish VALUES (6, 'P006', '20', 'Bistecca', '牛排', 'Beef steak', 18.00, 10, 'images/dish/p006.jpg', 'C3', 'A,B');
INSERT INTO dish VALUES (7, 'P007', '21', 'Pollo arrosto', '烤鸡', 'Roast chicken', 12.00, 10, 'images/dish/p007.jpg', 'C3', '');
INSERT INTO dish VALUES (8, 'P008', '30', 'Acqua naturale', '矿泉水', 'Still water', 2.00, 10, 'images/dish/p008.jpg', 'C4', '');
INSERT INTO dish VALUES (9, 'P009', '30', 'Acqua frizzante', '气泡水', 'Sparkling water', 2.00, 10, 'images/dish/p009.jpg', 'C4', '');
INSERT INTO dish VALUES (10, 'P010', '31', 'Caffe', '咖啡', 'Coffee', 1.50, 10, 'images/dish/p010.jpg', 'C4', '');
INSERT INTO dish VALUES (11, 'P011', '32', 'Vino rosso', '红葡萄酒', 'Red wine', 5.00, 22, 'images/dish/p011.jpg', 'C4', '');
INSERT INTO dish VALUES (12, 'P012', '33', 'Limoncello', '柠檬酒', 'Lemon liqueur', 4.00, 22, 'images/dish/p012.jpg', 'C4', '');

-- Dish 12 is on no menu: it is found only with "#33".
INSERT INTO menu_dish VALUES ('1', 1);
INSERT INTO menu_dish VALUES ('1', 2);
INSERT INTO menu_dish VALUES ('1', 3);
INSERT INTO menu_dish VALUES ('1', 4);
INSERT INTO menu_dish VALUES ('1', 5);
INSERT INTO menu_dish VALUES ('1', 6);
INSERT INTO menu_dish VALUES ('1', 7);
INSERT INTO menu_dish VALUES ('1', 8);
INSERT INTO menu_dish VALUES ('1', 9);
INSERT INTO menu_dish VALUES ('1', 10);
INSERT INTO menu_dish VALUES ('1', 11);
INSERT INTO menu_dish VALUES ('2', 1);
INSERT INTO menu_dish VALUES ('2', 3);
INSERT INTO menu_dish VALUES ('2', 7);
INSERT INTO menu_dish VALUES ('2', 8);
INSERT INTO menu_dish VALUES ('2', 9);
INSERT INTO menu_dish VALUES ('2', 10);
INSERT INTO menu_dish VALUES ('3', 1);
INSERT INTO menu_dish VALUES ('3', 3);
INSERT INTO menu_dish VALUES ('3', 4);
INSERT INTO menu_dish VALUES ('3', 5);
INSERT INTO menu_dish VALUES ('3', 6);
INSERT INTO menu_dish VALUES ('3', 7);
INSERT INTO menu_dish VALUES ('3', 8);
INSERT INTO menu_dish VALUES ('3', 9);
INSERT INTO menu_dish VALUES ('4', 1);

-- IsSelect 0 single choice, 1 multiple choice. An option's Price is added to the dish price.
INSERT INTO property_group VALUES ('A', 'Cottura', '熟度', 'Cooking', 0);
INSERT INTO property_group VALUES ('B', 'Aggiunte', '加料', 'Extras', 1);

INSERT INTO property VALUES ('A1', 'A', 'Al sangue', '三分熟', 'Rare', 0);
INSERT INTO property VALUES ('A2', 'A', 'Media', '五分熟', 'Medium', 0);
INSERT INTO property VALUES ('A3', 'A', 'Ben cotta', '全熟', 'Well done', 0);
INSERT INTO property VALUES ('B1', 'B', 'Funghi', '蘑菇', 'Mushrooms', 1.00);
INSERT INTO property VALUES ('B2', 'B', 'Rucola', '芝麻菜', 'Rocket', 0.50);

-- Services of table menu 1 (menu 2 has none) and takeaway menu 4 (menu 3 has none).
-- aQuantity/cQuantity: adults/children per unit.
INSERT INTO service VALUES ('S1', '1', 'Coperto adulto', '成人餐位费', 'Adult cover', 10, 2.00, 1, 0);
INSERT INTO service VALUES ('S2', '1', 'Coperto bambino', '儿童餐位费', 'Child cover', 10, 1.00, 0, 1);
INSERT INTO service VALUES ('S3', '4', 'Borsa', '袋子', 'Bag', 22, 0.50, 0, 0);

-- PrintLanguage 1 Italian, 2 Chinese, 3 English. PFirst/PSecond/PThird: 1 whole order, 2 one ticket per unit, 3 per category, 4 per dish, 0 none. PaperWith 0 58mm, 1 80mm.
INSERT INTO printer VALUES (1, 'Cucina', '127.0.0.1', ${PRINTER_PORT}, 1, 1, 0, 0, 1, 0, 0);

INSERT INTO printer_category VALUES (1, 'C1');
INSERT INTO printer_category VALUES (1, 'C2');
INSERT INTO printer_category VALUES (1, 'C3');
INSERT INTO printer_category VALUES (1, 'C4');

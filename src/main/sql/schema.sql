-- The database, user and table DatabaseServlet reads and writes (see WEB-INF/web.xml), with one
-- sample exercise. Rerunnable: mysql -h 127.0.0.1 -u root < src/main/sql/schema.sql
CREATE DATABASE IF NOT EXISTS diagramExperiment;
CREATE USER IF NOT EXISTS 'participant'@'localhost' IDENTIFIED BY 'participant';
CREATE USER IF NOT EXISTS 'participant'@'127.0.0.1' IDENTIFIED BY 'participant';
GRANT SELECT, UPDATE ON diagramExperiment.* TO 'participant'@'localhost';
GRANT SELECT, UPDATE ON diagramExperiment.* TO 'participant'@'127.0.0.1';
USE diagramExperiment;
CREATE TABLE IF NOT EXISTS exercises (id VARCHAR(64) PRIMARY KEY, exercise MEDIUMTEXT);
INSERT IGNORE INTO exercises (id, exercise) VALUES ('sample',
'<?xml version="1.0" encoding="UTF-8"?>
<ilogos version="1.5"><canvas><boxes>
<box id="11111111-1111-4111-8111-111111111111" x="60.0" y="60.0" width="100.0" height="30.0" logic="Variable" text="{\\rtf1\\ansi Rain\\par}"><magnets configuration="no_magnets"/></box>
<box id="22222222-2222-4222-8222-222222222222" x="260.0" y="160.0" width="100.0" height="30.0" logic="Variable" text="{\\rtf1\\ansi Wet grass\\par}"><magnets configuration="no_magnets"/></box>
</boxes><arrows>
<arrow id="33333333-3333-4333-8333-333333333333" logic="Positive"><from><uniqueId id="11111111-1111-4111-8111-111111111111"/></from><to><uniqueId id="22222222-2222-4222-8222-222222222222"/></to></arrow>
</arrows><paper horizontalPages="1" verticalPages="1"><format orientation="1" width="612.0" height="792.0" imageableX="72.0" imageableY="72.0" imageableWidth="468.0" imageableHeight="648.0"/></paper>
</canvas><commands><start/>
<addBox id="11111111-1111-4111-8111-111111111111" x="60.0" y="60.0" width="100.0" height="30.0" logic="Variable"><magnets configuration="no_magnets"/></addBox>
<addBox id="22222222-2222-4222-8222-222222222222" x="260.0" y="160.0" width="100.0" height="30.0" logic="Variable"><magnets configuration="no_magnets"/></addBox>
<addArrow id="33333333-3333-4333-8333-333333333333" fromId="11111111-1111-4111-8111-111111111111" toId="22222222-2222-4222-8222-222222222222" logic="Positive"/>
</commands></ilogos>');

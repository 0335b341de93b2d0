-- MariaDB tables that location.impl.ServiceImpl's database methods read and write.
CREATE TABLE `Location` (
    `ShortName` VARCHAR(255) NOT NULL PRIMARY KEY,
    `FullName` VARCHAR(255)
);

CREATE TABLE `Trunk` (
    `Alias` VARCHAR(255) NOT NULL PRIMARY KEY,
    `Route` VARCHAR(255)
);

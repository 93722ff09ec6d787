<?php
// Extracts a phar into a folder named after it: php unphar.php <file.phar> <destination folder>.
$phar = new Phar($argv[1]);
$phar->extractTo($argv[2] . '/' . basename($argv[1], '.phar'), null, true);

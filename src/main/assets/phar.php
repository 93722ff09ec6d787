<?php
// Builds a phar from a folder: php phar.php <folder> <file.phar> (needs phar.readonly=0).
$phar = new Phar($argv[2]);
$phar->buildFromDirectory($argv[1]);
$phar->setStub('<?php __HALT_COMPILER();');

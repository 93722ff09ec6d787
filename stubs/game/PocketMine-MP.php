<?php
// Stand-in for the PocketMine-MP game server (a PHP program the app downloads as
// PocketMine-MP.phar and runs), which can't be had here. Run like the real one:
//   php -c php.ini PocketMine-MP.phar --settings.enable-dev-builds=1 --no-wizard --enable-ansi|--disable-ansi
// It keeps server.properties, prints a console, answers commands on stdin and RakNet pings on UDP.
declare(strict_types=1);

const NAME = 'PocketMine-MP';
const VERSION = '5.3.0';
const PROTOCOL = 594;
const MCPE_VERSION = '1.20.10';
const MAGIC = "\x00\xff\xff\x00\xfe\xfe\xfe\xfe\xfd\xfd\xfd\xfd\x12\x34\x56\x78";

$ansi = in_array('--enable-ansi', $argv, true);
$start = microtime(true);

function out(string $level, string $msg): void {
    global $ansi;
    $colour = ['INFO' => "\e[38;5;87m", 'NOTICE' => "\e[38;5;227m", 'WARNING' => "\e[38;5;214m"][$level] ?? '';
    $line = '[' . date('H:i:s') . "] [Server thread/$level]: $msg";
    echo ($ansi ? $colour . $line . "\e[m" : $line), "\n";
}

// server.properties (java properties format)
$defaults = ['motd' => NAME . ' Server', 'server-port' => '19132', 'max-players' => '20',
    'view-distance' => '10', 'pvp' => 'on', 'hardcore' => 'off', 'gamemode' => 'survival'];
$props = [];
if (is_file('server.properties')) {
    foreach (file('server.properties', FILE_IGNORE_NEW_LINES) as $line) {
        if ($line !== '' && $line[0] !== '#' && str_contains($line, '=')) {
            [$k, $v] = explode('=', $line, 2);
            $props[trim($k)] = trim($v);
        }
    }
}
if (array_diff_key($defaults, $props)) {
    $props += $defaults;
    $text = "#Properties Config file\n#" . date('D M j H:i:s T Y') . "\n";
    foreach ($props as $k => $v) $text .= "$k=$v\n";
    file_put_contents('server.properties', $text);
}
$port = (int)$props['server-port'];
$max = (int)$props['max-players'];

out('INFO', 'Loading server properties...');
out('INFO', 'This server is running ' . NAME . ' ' . VERSION . ' for Minecraft: Bedrock Edition v' . MCPE_VERSION);
out('INFO', "Starting server on *:$port");
$udp = @stream_socket_server("udp://0.0.0.0:$port", $errno, $errstr, STREAM_SERVER_BIND);
if ($udp === false) {
    out('WARNING', "**** FAILED TO BIND TO *:$port! ($errstr)");
} else {
    stream_set_blocking($udp, false);
}
$serverId = random_int(1, PHP_INT_MAX);
out('INFO', sprintf('Done (%.3fs)! For help, type "help"', microtime(true) - $start));

stream_set_blocking(STDIN, false);
$buffer = '';
$ticks = 0;
$busy = 0.0;
$bytesIn = $bytesOut = 0;
$windowStart = microtime(true);

function command(string $line): bool {
    global $max;
    [$cmd, $args] = array_pad(explode(' ', trim($line), 2), 2, '');
    switch (strtolower($cmd)) {
        case '': return true;
        case 'help':
            foreach (['help' => 'Shows the help menu', 'list' => 'Lists all online players', 'say' => 'Broadcasts the given message',
                'stop' => 'Stops the server', 'version' => 'Gets the version of this server'] as $c => $d) echo "/$c: $d\n";
            return true;
        case 'list': echo "There are 0/$max players online:\n\n"; return true;
        case 'say': echo "[Server] $args\n"; return true;
        case 'version': echo 'This server is running ' . NAME . ' ' . VERSION . "\n"; return true;
        case 'stop': out('INFO', 'Stopping the server'); return false;
        default: echo "Unknown command. Type \"help\" for help.\n"; return true;
    }
}

while (true) {
    $t0 = microtime(true);
    // RakNet unconnected ping -> unconnected pong
    while ($udp !== false && ($pkt = stream_socket_recvfrom($udp, 1500, 0, $peer)) !== false && $pkt !== '') {
        $bytesIn += strlen($pkt);
        if (($pkt[0] === "\x01" || $pkt[0] === "\x02") && strlen($pkt) >= 25) {
            $info = implode(';', ['MCPE', $props['motd'], PROTOCOL, MCPE_VERSION, 0, $max, $serverId, NAME,
                ucfirst($props['gamemode']), 1, $port, $port + 1]) . ';';
            $pong = "\x1c" . substr($pkt, 1, 8) . pack('J', $serverId) . MAGIC . pack('n', strlen($info)) . $info;
            $bytesOut += stream_socket_sendto($udp, $pong, 0, $peer);
        }
    }
    // console input
    $r = [STDIN]; $w = $e = null;
    if (stream_select($r, $w, $e, 0) > 0) {
        $chunk = fread(STDIN, 8192);
        if ($chunk === '' || $chunk === false) { if (feof(STDIN)) break; }
        $buffer .= $chunk;
        while (($pos = strpos($buffer, "\n")) !== false) {
            $line = rtrim(substr($buffer, 0, $pos), "\r");
            $buffer = substr($buffer, $pos + 1);
            if (!command($line)) exit(0);
        }
    }
    $ticks++;
    $now = microtime(true);
    $busy += $now - $t0;
    if ($now - $windowStart >= 2.0) {
        $span = $now - $windowStart;
        if ($ansi) {
            printf("\e]0;%s %s | Online 0/%d | Memory %.2f MB | U %.2f D %.2f kB/s | TPS %.2f | Load %.2f%%\x07",
                NAME, VERSION, $max, memory_get_usage() / 1048576, $bytesOut / 1024 / $span, $bytesIn / 1024 / $span,
                $ticks / $span, 100 * $busy / $span);
        }
        $ticks = 0; $busy = 0.0; $bytesIn = $bytesOut = 0; $windowStart = $now;
    }
    usleep(max(0, (int)(50000 - (microtime(true) - $t0) * 1e6))); // 20 ticks per second
}

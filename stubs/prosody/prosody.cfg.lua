-- Chat server config for the runs and tests: Debian's prosody 0.12 stands in for the
-- maker's XMPP server, which can't be had. WebSocket only, on loopback.
-- Data, pid file and log live in $PROSODY_DATA_DIR (default: ./target/prosody under the
-- folder prosody is started from); create that folder before the start.
--   start: mkdir -p target/prosody && prosody --config stubs/prosody/prosody.cfg.lua -D
--   stop:  prosodyctl --config stubs/prosody/prosody.cfg.lua stop
local dir = os.getenv("PROSODY_DATA_DIR") or ((os.getenv("PWD") or ".") .. "/target/prosody")

run_as_root = true
data_path = dir
pidfile = dir .. "/prosody.pid"
log = { info = dir .. "/prosody.log" }
certificates = "/etc/prosody/certs"

admins = { }
modules_enabled = { "roster"; "saslauth"; "disco"; "ping"; "websocket"; "posix" }
modules_disabled = { "s2s" }
c2s_ports = { }
s2s_ports = { }
c2s_require_encryption = false
consider_websocket_secure = true
allow_unencrypted_plain_auth = true
authentication = "internal_hashed"

http_ports = { 5280 }
http_interfaces = { "127.0.0.1" }
https_ports = { }

VirtualHost "localhost"

Component "conference.localhost" "muc"
	restrict_room_creation = false
	muc_room_locking = false
	muc_room_default_persistent = true
	muc_room_default_history_length = 50

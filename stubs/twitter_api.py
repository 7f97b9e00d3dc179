#!/usr/bin/env python3
"""Twitter server stand-in for the app (no real Twitter is reachable here).

A small REST 1.1 + user stream server, Python standard library only, that does the work
for the calls the app makes through twitter4j 3.0.6: timelines, tweets, retweets,
favorites, friendships, blocks, users, lists, search, xAuth sign-in (oauth/access_token)
and a user stream that pushes statuses, events and deletions as users act through the API.
Each user gets a solid-colour PNG at its profile_image_url. State lives in memory, seeded
from --data JSON. The caller is the user whose oauth_token the request carries.

    python3 stubs/twitter_api.py --data stubs/seed.json --port 0   # prints "port N"
"""
import argparse
import json
import queue
import os
import re
import socket
import ssl
import struct
import threading
import time
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, quote_plus, urlparse

LOCK = threading.RLock()
BASE = ""
CLIENTS = {}
USERS = {}          # id -> user dict (password, token, secret ...)
STATUSES = {}       # id -> {id, user, text, created, reply_to, rt, source}
FOLLOWS = set()     # (follower, followed)
FAVORITES = set()   # (user, status)
BLOCKS = set()      # (blocker, blocked)
LISTS = {}          # id -> {id, name, owner, members}
STREAMS = []        # (user id, queue)
NEXT_ID = [1000]


class Refused(Exception):
    def __init__(self, status, code, message):
        super().__init__(message)
        self.status, self.code, self.message = status, code, message


def date(t):
    return time.strftime("%a %b %d %H:%M:%S +0000 %Y", time.gmtime(t))


def by_name(name):
    for u in USERS.values():
        if u["screen_name"].lower() == str(name).lower():
            return u
    return None


def find_user(q, me=None):
    if me and not (q.get("user_id") or q.get("screen_name")):
        return me
    u = USERS.get(int(q["user_id"])) if q.get("user_id") else by_name(q.get("screen_name"))
    if u is None:
        raise Refused(404, 34, "Sorry, that page does not exist")
    return u


def find_status(sid):
    s = STATUSES.get(int(sid))
    if s is None:
        raise Refused(404, 144, "No status found with that ID.")
    return s


def user_json(u, with_status=False):
    uid = u["id"]
    j = {"id": uid, "id_str": str(uid), "name": u["name"], "screen_name": u["screen_name"],
         "location": u.get("location", ""), "description": u.get("description", ""),
         "url": u.get("url"), "protected": u.get("protected", False),
         "followers_count": sum(1 for a, b in FOLLOWS if b == uid),
         "friends_count": sum(1 for a, b in FOLLOWS if a == uid),
         "favourites_count": sum(1 for a, s in FAVORITES if a == uid),
         "statuses_count": sum(1 for s in STATUSES.values() if s["user"] == uid),
         "created_at": date(0), "lang": "en",
         "profile_image_url": "%s/img/%d_normal.png" % (BASE, uid),
         "profile_image_url_https": "%s/img/%d_normal.png" % (BASE, uid)}
    own = [s for s in STATUSES.values() if s["user"] == uid]
    if with_status and own:
        j["status"] = status_json(max(own, key=lambda s: s["id"]), uid, with_user=False)
    return j


def entities(text):
    def span(m):
        return [m.start(), m.end()]
    urls = [{"url": m.group(), "expanded_url": m.group(), "display_url": m.group(), "indices": span(m)}
            for m in re.finditer(r"https?://\S+", text)]
    mentions = [{"screen_name": by_name(m.group(1))["screen_name"], "name": by_name(m.group(1))["name"],
                 "id": by_name(m.group(1))["id"], "indices": span(m)}
                for m in re.finditer(r"@(\w+)", text) if by_name(m.group(1))]
    tags = [{"text": m.group(1), "indices": span(m)} for m in re.finditer(r"#(\w+)", text)]
    return {"urls": urls, "user_mentions": mentions, "hashtags": tags, "media": []}


def status_json(s, caller, with_user=True):
    reply = STATUSES.get(s["reply_to"]) if s["reply_to"] else None
    j = {"id": s["id"], "id_str": str(s["id"]), "text": s["text"], "created_at": date(s["created"]),
         "source": '<a href="%s/" rel="nofollow">%s</a>' % (BASE, s["source"]),
         "truncated": False, "favorited": (caller, s["id"]) in FAVORITES, "retweeted": False,
         "retweet_count": sum(1 for o in STATUSES.values() if o["rt"] == s["id"]),
         "in_reply_to_status_id": s["reply_to"],
         "in_reply_to_user_id": reply["user"] if reply else None,
         "in_reply_to_screen_name": USERS[reply["user"]]["screen_name"] if reply else None,
         "entities": entities(s["text"])}
    if with_user:
        j["user"] = user_json(USERS[s["user"]])
    if s["rt"] and s["rt"] in STATUSES:
        j["retweeted_status"] = status_json(STATUSES[s["rt"]], caller)
    return j


def page(statuses, q, caller):
    statuses = sorted(statuses, key=lambda s: -s["id"])
    if q.get("max_id"):
        statuses = [s for s in statuses if s["id"] <= int(q["max_id"])]
    if q.get("since_id"):
        statuses = [s for s in statuses if s["id"] > int(q["since_id"])]
    count = int(q.get("count", 20))
    start = (int(q.get("page", 1)) - 1) * count
    return [status_json(s, caller) for s in statuses[start:start + count]]


def push(users, obj):
    line = (json.dumps(obj) + "\r\n").encode()
    for uid, q in list(STREAMS):
        if uid in users:
            q.put(line)


def event(name, source, target, target_object=None):
    e = {"event": name, "created_at": date(time.time()), "source": user_json(USERS[source]),
         "target": user_json(USERS[target])}
    if target_object is not None:
        e["target_object"] = target_object
    push({source, target}, e)


def audience(s):
    """Who sees a status live: its author, the author's followers, and the owner of the tweet
    it retweets or replies to."""
    users = {s["user"]} | {a for a, b in FOLLOWS if b == s["user"]}
    for other in (s["rt"], s["reply_to"]):
        if other in STATUSES:
            users.add(STATUSES[other]["user"])
    return users


def post(caller, text, reply_to=None, rt=None, key=None):
    NEXT_ID[0] += 1
    s = {"id": NEXT_ID[0], "user": caller, "text": text, "created": time.time(), "reply_to": reply_to,
         "rt": rt, "source": CLIENTS.get(key, "web")}
    STATUSES[s["id"]] = s
    for uid in audience(s):
        push({uid}, status_json(s, uid))
    return s


def relation(a, b):
    return {"id": a["id"], "id_str": str(a["id"]), "screen_name": a["screen_name"],
            "following": (a["id"], b["id"]) in FOLLOWS, "followed_by": (b["id"], a["id"]) in FOLLOWS,
            "blocking": (a["id"], b["id"]) in BLOCKS, "notifications_enabled": False}


def block(caller, u):
    BLOCKS.add((caller, u["id"]))
    FOLLOWS.discard((caller, u["id"]))
    FOLLOWS.discard((u["id"], caller))
    event("block", caller, u["id"])
    return user_json(u)


def list_json(l):
    return {"id": l["id"], "id_str": str(l["id"]), "name": l["name"], "full_name": "@%s/%s" % (
        USERS[l["owner"]]["screen_name"], l["name"]), "slug": l["name"], "description": "",
        "subscriber_count": 0, "member_count": len(l["members"]), "mode": "public", "following": False,
        "uri": "/%s/%s" % (USERS[l["owner"]]["screen_name"], l["name"]), "created_at": date(0),
        "user": user_json(USERS[l["owner"]])}


def ids(values):
    return {"ids": sorted(values, reverse=True), "next_cursor": 0, "previous_cursor": 0}


def rest(method, path, q, caller, key):
    """Answers one REST call for the caller; raises Refused for what Twitter would refuse."""
    me = USERS[caller]
    m = re.match(r"statuses/(show|retweet|destroy)/(\d+)\.json$", path)
    if path == "statuses/home_timeline.json":
        friends = {b for a, b in FOLLOWS if a == caller} | {caller}
        return page([s for s in STATUSES.values() if s["user"] in friends], q, caller)
    if path == "statuses/user_timeline.json":
        u = find_user(q, me)
        if u.get("protected") and u["id"] != caller and (caller, u["id"]) not in FOLLOWS:
            raise Refused(401, 179, "Sorry, you are not authorized to see this status.")
        return page([s for s in STATUSES.values() if s["user"] == u["id"]], q, caller)
    if m and m.group(1) == "show":
        return status_json(find_status(m.group(2)), caller)
    if path == "statuses/update.json":
        if not q.get("status", "").strip():
            raise Refused(403, 170, "Missing required parameter: status")
        reply = q.get("in_reply_to_status_id")
        return status_json(post(caller, q["status"], int(reply) if reply and int(reply) in STATUSES else None,
                                key=key), caller)
    if m and m.group(1) == "retweet":
        s = find_status(m.group(2))
        s = STATUSES.get(s["rt"], s)
        if USERS[s["user"]].get("protected"):
            raise Refused(403, 328, "Retweet is not permitted for this status.")
        if any(o["rt"] == s["id"] and o["user"] == caller for o in STATUSES.values()):
            raise Refused(403, 327, "You have already retweeted this tweet.")
        return status_json(post(caller, "RT @%s: %s" % (USERS[s["user"]]["screen_name"], s["text"]),
                                rt=s["id"], key=key), caller)
    if m and m.group(1) == "destroy":
        s = find_status(m.group(2))
        if s["user"] != caller:
            raise Refused(403, 183, "You may not delete another user's status.")
        seen = audience(s)
        del STATUSES[s["id"]]
        push(seen, {"delete": {"status": {"id": s["id"], "id_str": str(s["id"]), "user_id": caller,
                                          "user_id_str": str(caller)}}})
        return status_json(s, caller)
    if path == "favorites/list.json":
        u = find_user(q, me)
        return page([STATUSES[sid] for a, sid in FAVORITES if a == u["id"] and sid in STATUSES], q, caller)
    if path in ("favorites/create.json", "favorites/destroy.json"):
        s = find_status(q.get("id", 0))
        create = path == "favorites/create.json"
        if create == ((caller, s["id"]) in FAVORITES):
            raise Refused(403, 139, "You have already favorited this status.") if create else \
                Refused(404, 144, "No status found with that ID.")
        (FAVORITES.add if create else FAVORITES.discard)((caller, s["id"]))
        event("favorite" if create else "unfavorite", caller, s["user"], status_json(s, s["user"]))
        return status_json(s, caller)
    if path in ("friends/ids.json", "followers/ids.json"):
        u = find_user(q, me)
        friends = path == "friends/ids.json"
        return ids([b if friends else a for a, b in FOLLOWS if (a if friends else b) == u["id"]])
    if path == "users/lookup.json":
        wanted = [USERS.get(int(i)) for i in q.get("user_id", "").split(",") if i] + \
                 [by_name(n) for n in q.get("screen_name", "").split(",") if n]
        return [user_json(u, True) for u in wanted if u]
    if path in ("users/show.json", "account/verify_credentials.json"):
        return user_json(find_user(q) if path == "users/show.json" else me, True)
    if path == "users/report_spam.json":
        return block(caller, find_user(q))
    if path == "friendships/show.json":
        a = find_user({"user_id": q.get("source_id"), "screen_name": q.get("source_screen_name")})
        b = find_user({"user_id": q.get("target_id"), "screen_name": q.get("target_screen_name")})
        return {"relationship": {"source": relation(a, b), "target": relation(b, a)}}
    if path == "friendships/create.json":
        u = find_user(q)
        if (u["id"], caller) in BLOCKS:
            raise Refused(403, 162, "You have been blocked from following this account.")
        FOLLOWS.add((caller, u["id"]))
        event("follow", caller, u["id"])
        return user_json(u)
    if path == "friendships/destroy.json":
        u = find_user(q)
        FOLLOWS.discard((caller, u["id"]))
        return user_json(u)
    if path == "blocks/create.json":
        return block(caller, find_user(q))
    if path == "blocks/destroy.json":
        u = find_user(q)
        if (caller, u["id"]) not in BLOCKS:
            raise Refused(404, 34, "You are not blocking this user.")
        BLOCKS.discard((caller, u["id"]))
        event("unblock", caller, u["id"])
        return user_json(u)
    if path == "blocks/ids.json":
        return ids([b for a, b in BLOCKS if a == caller])
    if path == "lists/list.json":
        u = find_user(q, me)
        return [list_json(l) for l in LISTS.values() if l["owner"] == u["id"]]
    if path == "lists/statuses.json":
        l = LISTS.get(int(q.get("list_id", 0)))
        if l is None:
            raise Refused(404, 34, "Sorry, that page does not exist")
        return page([s for s in STATUSES.values() if s["user"] in l["members"]], q, caller)
    if path == "search/tweets.json":
        found = page([s for s in STATUSES.values() if q.get("q", "") in s["text"]],
                     dict(q, count=q.get("count", 100)), caller)
        return {"statuses": found, "search_metadata": {
            "max_id": max([s["id"] for s in found] or [0]), "since_id": 0, "count": len(found),
            "completed_in": 0.001, "query": quote_plus(q.get("q", "")),
            "refresh_url": "?q=" + quote_plus(q.get("q", ""))}}
    raise Refused(404, 34, "Sorry, that page does not exist")


def png(rgb):
    raw = b"".join(b"\0" + bytes(rgb) * 48 for _ in range(48))

    def chunk(t, d):
        return struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", 48, 48, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


class Handler(BaseHTTPRequestHandler):
    def log_message(self, *args):
        pass

    def send(self, status, body, kind="application/json"):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def params(self):
        url = urlparse(self.path)
        q = dict(parse_qsl(url.query))
        length = int(self.headers.get("Content-Length") or 0)
        if length:
            q.update(parse_qsl(self.rfile.read(length).decode()))
        auth = dict(re.findall(r'(\w+)="([^"]*)"', self.headers.get("Authorization", "")))
        return url.path, q, auth

    def do_GET(self):
        self.handle_call("GET")

    def do_POST(self):
        self.handle_call("POST")

    def handle_call(self, method):
        path, q, auth = self.params()
        img = re.match(r"/img/(\d+)(_\w+)?\.png$", path)
        if img and int(img.group(1)) in USERS:
            uid = int(img.group(1))
            return self.send(200, png(((uid * 97) % 200 + 40, (uid * 57) % 200 + 40, (uid * 31) % 200 + 40)),
                             "image/png")
        with LOCK:
            if path == "/oauth/access_token":
                u = by_name(q.get("x_auth_username"))
                if u is None or u.get("password") != q.get("x_auth_password"):
                    return self.send(401, {"errors": [{"code": 32, "message": "Could not authenticate you"}]})
                return self.send(200, ("oauth_token=%s&oauth_token_secret=%s&user_id=%d&screen_name=%s" % (
                    u["token"], u["secret"], u["id"], u["screen_name"])).encode(), "text/plain")
            caller = next((u["id"] for u in USERS.values() if u["token"] == auth.get("oauth_token")), None)
            if caller is None:
                return self.send(401, {"errors": [{"code": 89, "message": "Invalid or expired token"}]})
            if path.endswith("/user.json"):
                stream = queue.Queue()
                friends = [b for a, b in FOLLOWS if a == caller]
                STREAMS.append((caller, stream))
            else:
                try:
                    return self.send(200, rest(method, path.split("/1.1/", 1)[-1], q, caller,
                                               auth.get("oauth_consumer_key")))
                except Refused as e:
                    return self.send(e.status, {"errors": [{"code": e.code, "message": e.message}]})
        self.stream(caller, stream, friends)

    def stream(self, caller, stream, friends):
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.end_headers()
        try:
            self.wfile.write((json.dumps({"friends": friends}) + "\r\n").encode())
            self.wfile.flush()
            while True:
                try:
                    self.wfile.write(stream.get(timeout=5))
                except queue.Empty:
                    self.wfile.write(b"\r\n")
                self.wfile.flush()
        except OSError:
            pass
        finally:
            with LOCK:
                STREAMS.remove((caller, stream))


class Server(ThreadingHTTPServer):
    """twitter4j sends xAuth over https whatever its URL says: connections that open with a TLS
    handshake are served over TLS with the self-signed certificate in localhost.pem."""
    daemon_threads = True
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(os.path.join(os.path.dirname(os.path.abspath(__file__)), "localhost.pem"))

    def get_request(self):
        sock, addr = self.socket.accept()
        if sock.recv(1, socket.MSG_PEEK) == b"\x16":
            sock = self.tls.wrap_socket(sock, server_side=True)
        return sock, addr


def seed(path):
    data = json.load(open(path, encoding="utf-8"))
    CLIENTS.update(data.get("clients", {}))
    for u in data["users"]:
        USERS[u["id"]] = dict(u, token="token-%s" % u["screen_name"], secret="secret-%s" % u["screen_name"])
    now = time.time()
    for s in data.get("statuses", []):
        STATUSES[s["id"]] = {"id": s["id"], "user": by_name(s["user"])["id"], "text": s["text"],
                             "created": now - s.get("ago", 0), "reply_to": s.get("in_reply_to"),
                             "rt": s.get("retweet_of"), "source": s.get("source", "web")}
        NEXT_ID[0] = max(NEXT_ID[0], s["id"])
    pairs = lambda key: {(by_name(a)["id"], by_name(b)["id"]) for a, b in data.get(key, [])}
    FOLLOWS.update(pairs("follows"))
    BLOCKS.update(pairs("blocks"))
    FAVORITES.update((by_name(a)["id"], sid) for a, sid in data.get("favorites", []))
    for l in data.get("lists", []):
        LISTS[l["id"]] = {"id": l["id"], "name": l["name"], "owner": by_name(l["owner"])["id"],
                          "members": [by_name(n)["id"] for n in l["members"]]}


def main():
    global BASE
    parser = argparse.ArgumentParser(description=__doc__.splitlines()[0])
    parser.add_argument("--data", required=True)
    parser.add_argument("--port", type=int, default=0)
    args = parser.parse_args()
    seed(args.data)
    server = Server(("127.0.0.1", args.port), Handler)
    BASE = "http://127.0.0.1:%d" % server.server_port
    print("port %d" % server.server_port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()

#!/usr/bin/env python3
"""Stand-in for the distributor app's backend, a server that locks and frees financed devices and
is not rebuilt here. It answers the calls that the app's jobs make, under /api/v2/ on
localhost:18080, from stubs/backend.json, and serves stubs/files/ under /files/. State (sessions,
passwords, photos, FRP accounts) is kept in memory while it runs. Python 3 standard library only.
"""
import base64
import datetime
import itertools
import json
import os
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

HERE = os.path.dirname(os.path.abspath(__file__))
DATA = json.load(open(os.path.join(HERE, "backend.json")))
SESSIONS = []   # {id, distributor_id, token, device_name, last_active}
PHOTOS = {}     # distributor id -> JPEG bytes
SESSION_IDS = itertools.count(1)
EXPIRED = {"code": 401, "message": "Session expired, log in again"}


def now():
    return datetime.datetime.now().strftime("%Y-%m-%d %H:%M")


def session(form):
    """The session that the form's distributor id and login_token name, or None."""
    dis_id = form.get("distributor_id") or form.get("dis_id") or form.get("id")
    for s in SESSIONS:
        if s["token"] == form.get("login_token") and str(s["distributor_id"]) == dis_id:
            s["last_active"] = now()
            return s
    return None


def distributor(dis_id):
    return next(d for d in DATA["distributors"] if d["id"] == dis_id)


def login(form, host):
    d = next((d for d in DATA["distributors"]
              if d["mobile"] == form.get("mobile") and d["password"] == form.get("password")), None)
    if d is None:
        return {"code": 401, "message": "Wrong mobile number or password"}
    s = {"id": next(SESSION_IDS), "distributor_id": d["id"],
         "token": secrets.token_hex(16), "device_name": form.get("device_name", ""), "last_active": now()}
    SESSIONS.append(s)
    photo = "http://%s/files/photo_%d.jpg" % (host, d["id"]) if d["id"] in PHOTOS else ""
    return {"code": 200, "message": "Login successful", "id": d["id"], "login_token": s["token"],
            "name": d["name"], "email": d["email"], "mobile": d["mobile"], "address": d["address"],
            "profile_image": photo}


def enroll_stats(s, form):
    first = datetime.date.fromisoformat(form["from"])
    last = datetime.date.fromisoformat(form["to"])
    today = datetime.date.today()
    counts = {}
    for e in DATA["enrollments"]:
        day = today - datetime.timedelta(days=e["days_ago"])
        if e["distributor_id"] == s["distributor_id"] and first <= day <= last:
            counts[e["shop_id"]] = counts.get(e["shop_id"], 0) + 1
    rows = [{"shop_id": int(r["id"]), "shop_name": r["shop_name"], "shop_mobile": r["mobile"],
             "enroll_count": counts[r["id"]]} for r in DATA["retailers"] if r["id"] in counts]
    return {"code": 200, "message": "OK", "range": form.get("range"), "total": sum(counts.values()),
            "retailers": rows}


def distributor_call(name, form):
    """A Distributor/<name> call that needs a valid session."""
    s = session(form)
    if s is None:
        return EXPIRED
    d = distributor(s["distributor_id"])
    mine = lambda rows: [r for r in rows if r["distributor_id"] == d["id"]]
    if name == "updateProfilePhoto":
        PHOTOS[d["id"]] = base64.b64decode(form.get("image", ""))
        return {"code": 200, "message": "Photo updated"}
    if name == "changePassword":
        if form.get("password") != d["password"]:
            return {"code": 400, "message": "Current password is wrong"}
        d["password"] = form.get("newpassword")
        return {"code": 200, "message": "Password changed"}
    if name == "set_frp":
        d["frp"] = {"gaia": form.get("frp_gaia"), "email": form.get("frp_email")}
        return {"code": 200, "message": "FRP account saved"}
    if name == "distributor_sessions":
        return {"code": 200, "message": "OK", "sessions": [
            {"id": x["id"], "device_name": x["device_name"], "last_active": x["last_active"],
             "is_current": x is s} for x in mine(SESSIONS)]}
    if name == "distributor_logout_session":
        SESSIONS[:] = [x for x in SESSIONS if not (x["id"] == int(form.get("session_id", 0)) and x in mine(SESSIONS))]
        return {"code": 200, "message": "Session logged out"}
    if name == "distributor_devices":
        return {"code": 200, "message": "OK", "devices": [
            x for x in mine(DATA["devices"]) if form.get("shop_id", "") in ("", x["shop_id"])]}
    if name == "distributor_retailer_enroll_stats":
        return enroll_stats(s, form)
    if name == "distributor_retailers":
        return {"code": 200, "message": "OK", "data": mine(DATA["retailers"])}
    return None


class Handler(BaseHTTPRequestHandler):
    def send(self, status, body, kind="application/json"):
        if not isinstance(body, bytes):
            body = json.dumps(body).encode()
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        url = urlsplit(self.path)
        query = {k: v[0] for k, v in parse_qs(url.query).items()}
        if url.path == "/api/v2/Config/app":
            return self.send(200, DATA["config"])
        if url.path == "/api/v2/branding" and query.get("admin_id") in DATA["branding"]:
            b = dict(DATA["branding"][query["admin_id"]])
            b["logoUrl"] = "http://%s/files/%s" % (self.headers["Host"], b.pop("logo"))
            b["fontUrl"] = "http://%s/files/%s" % (self.headers["Host"], b.pop("font"))
            return self.send(200, b)
        if url.path.startswith("/files/photo_"):
            photo = PHOTOS.get(int(url.path[len("/files/photo_"):-len(".jpg")] or 0))
            if photo is not None:
                return self.send(200, photo, "image/jpeg")
        elif url.path.startswith("/files/"):
            path = os.path.join(HERE, "files", os.path.basename(url.path))
            if os.path.isfile(path):
                return self.send(200, open(path, "rb").read(), "application/octet-stream")
        self.send(404, {"code": 404, "message": "Not found"})

    def do_POST(self):
        length = int(self.headers.get("Content-Length", 0))
        form = {k: v[0] for k, v in parse_qs(self.rfile.read(length).decode(), keep_blank_values=True).items()}
        path = urlsplit(self.path).path
        if path == "/api/v2/Distributor/distributor_login":
            return self.send(200, login(form, self.headers["Host"]))
        if path.startswith("/api/v2/Distributor/"):
            answer = distributor_call(path[len("/api/v2/Distributor/"):], form)
            if answer is not None:
                return self.send(200, answer)
        self.send(404, {"code": 404, "message": "Not found"})


if __name__ == "__main__":
    print("backend stand-in on http://localhost:18080/api/v2/", flush=True)
    ThreadingHTTPServer(("127.0.0.1", 18080), Handler).serve_forever()

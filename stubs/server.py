#!/usr/bin/env python3
"""Stand-in for the BabyShow backend API, which cannot be had here.

Answers GET /index.php?r=BabyShow/<Name>&... (and POSTs of form parameters, such as Login) for the
endpoints the app calls, computing each answer from stubs/data.json and the request's parameters;
answers /img/... with a blank PNG.
Python standard library only.  Usage: python3 stubs/server.py [port]   (default 8080)
"""
import json
import math
import os
import struct
import sys
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

PAGE_SIZE = 10
DATA = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json"), encoding="utf-8"))


def blank_png(size=64, grey=0xEE):
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = b"".join(b"\x00" + bytes([grey]) * size * 3 for _ in range(size))
    header = struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0)
    return b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", header) + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b"")


def page(items, q):
    """Newest first, 10 a page, older than post_create_time when it is given."""
    items = sorted(items, key=lambda i: int(i["post_create_time"]), reverse=True)
    if q.get("post_create_time"):
        items = [i for i in items if int(i["post_create_time"]) < int(q["post_create_time"])]
    return items[:PAGE_SIZE]


def distance_km(mapsign, business):
    try:
        lat, lon = (float(v) for v in mapsign.split(","))
    except ValueError:
        return ""
    if lat == 0 and lon == 0:
        return ""
    p1, p2 = math.radians(lat), math.radians(float(business["lat"]))
    dp, dl = p2 - p1, math.radians(float(business["log"]) - lon)
    a = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return "%.1f" % (6371 * 2 * math.asin(math.sqrt(a)))


def user_by_id(uid):
    return next((u for u in DATA["users"] if str(u["user_id"]) == uid), None)


def business_list(q):
    category, city = q.get("business_category", "0"), q.get("city_id", "0")
    found = [b for b in DATA["businesses"]
             if category in ("", "0", str(b["business_category"])) and city in ("", "0", str(b["city_id"]))]
    return True, [{
        "business_id": b["business_id"], "business_title": b["business_title"], "subtitle": b["subtitle"],
        "business_pic": b["pictures"][0], "distance": distance_km(q.get("mapsign", ""), b),
        "business_babyshow_price1": b["packages"][0]["babyshow_price"],
        "business_market_price1": b["packages"][0]["market_price"], "post_create_time": b["post_create_time"],
    } for b in page(found, q)]


def business_detail(q):
    b = next((b for b in DATA["businesses"] if b["business_id"] == q.get("business_id")), None)
    if b is None:
        return False, "商家不存在"
    user = user_by_id(q.get("login_user_id", ""))
    data = {k: b[k] for k in ("business_title", "business_description", "business_location", "business_contact",
                              "work_time", "lat", "log", "tencent_lat", "tencent_log")}
    data["user_role"] = user["user_role"] if user else "0"
    data["listImg"] = [{"img_thumb": p} for p in b["pictures"]]
    data["imaBig"] = b["pictures"]
    data["imaWid"] = ["640"] * len(b["pictures"])
    data["imaHed"] = ["480"] * len(b["pictures"])
    for n, p in enumerate(b["packages"], 1):
        for field in ("package", "babyshow_price", "market_price", "activity_num", "activity_time"):
            data["business_%s%d" % (field, n)] = p[field]
    if b["reviews"]:
        review = b["reviews"][0]
        data.update({"user_name": review["user_name"], "user_time": review["user_time"],
                     "user_msg": review["user_msg"], "grade1": "/img/star_full.png", "grade3": "/img/star_half.png"})
    return True, data


def post_list(q):
    found = [p for p in DATA["posts"] if q.get("post_class", "") in ("", str(p["post_class"]))]
    return True, page(found, q)


def login(q):
    user = next((u for u in DATA["users"] if u["user_name"] == q.get("user_name")), None)
    if user is None or user["password"] != q.get("password"):
        return False, "用户名或密码错误"
    return True, {k: v for k, v in user.items() if k != "password"}


def toys_orders(q):
    return True, page([o for o in DATA["orders"] if str(o["user_id"]) == q.get("login_user_id")], q)


def toys_search(q):
    name = q.get("search_name", "").strip()
    return True, [t for t in DATA["toys"] if name and name in t["business_title"]]


ENDPOINTS = {
    "GetBusinessListV2": business_list,
    "BusinessDetailV8": business_detail,
    "BusinessCityList": lambda q: (True, DATA["cities"]),
    "PostListV6": post_list,
    "Login": login,
    "ToysOrderList": toys_orders,
    "ToysSearch": toys_search,
    "ToysSearchHint": lambda q: (True, {"search_name": DATA["toys_hint"]}),
}


class Handler(BaseHTTPRequestHandler):
    form = ""

    def do_POST(self):
        self.form = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode("utf-8")
        self.do_GET()

    def do_GET(self):
        url = urlparse(self.path)
        if url.path.startswith("/img/"):
            return self.send(200, blank_png(), "image/png")
        q = {k: v[0] for k, v in parse_qs(url.query + "&" + self.form, keep_blank_values=True).items()}
        name = q.get("r", "").split("/")[-1]
        if name not in ENDPOINTS:
            return self.answer(404, {"success": False, "msg": "没有这个接口"})
        ok, data = ENDPOINTS[name](q)
        self.answer(200, {"success": True, "data": data} if ok else {"success": False, "msg": data})

    def answer(self, status, body):
        host = "http://" + self.headers.get("Host", "127.0.0.1")

        def absolute(v):
            if isinstance(v, str) and v.startswith("/img/"):
                return host + v
            if isinstance(v, list):
                return [absolute(i) for i in v]
            if isinstance(v, dict):
                return {k: absolute(i) for k, i in v.items()}
            return v
        self.send(status, json.dumps(absolute(body), ensure_ascii=False).encode("utf-8"), "application/json; charset=utf-8")

    def send(self, status, body, kind):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    print("BabyShow stand-in server on http://127.0.0.1:%d" % port, flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()

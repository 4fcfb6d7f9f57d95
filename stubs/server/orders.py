"""Order and shop calls of the stand-in server (stubs/server): shops and their timeslots (made from
each shop's opening hours less the slots already booked), geocoding of the postal codes the data
knows, order limitations, coupons, discount campaigns, order check and creation (totals worked out
from the catalogue's prices), card payment, and the order history. Shops, postal codes, coupons
and campaigns come from data/shops.json and data/orders.json; orders live in memory."""

import base64
import datetime
import math

from catalogue import offer_price, offer_v3, product_prices, product_v3
from common import LOCAL_ZONE, ApiError, iso, new_id, now, now_ms, page, sort_items


# ---------------------------------------------------------------- shops and timeslots

def shop_services(shop):
    return set(shop.get("services", []))


def shop_out(state, shop, with_slots=False, service="delivery"):
    out = {
        "_id": shop["_id"], "storeID": shop["storeID"], "name": shop["name"], "phone": shop["phone"],
        "address": dict(shop["address"], _id=shop["_id"] + "-address", isAvailable=True),
        "card": True, "cash": True,
        "workingHours": "%s - %s" % (shop["hours"]["open"], shop["hours"]["close"]),
        "openingTakeAwayHour": int(shop["hours"]["open"][:2]), "closingTakeAwayHour": int(shop["hours"]["close"][:2]),
        "timeZone": "Europe/Athens",
        "deliversToPostalCodes": shop.get("deliversToPostalCodes", []),
        "productBuyLimit": shop["limits"]["productBuyLimit"],
        "weighedProductBuyLimit": shop["limits"]["weighedProductBuyLimit"],
        "penaltyFee": shop["limits"]["penaltyFee"],
        "minimumAllowedOrderTotalPrice": shop["limits"]["minimumAllowedDeliveryOrderTotalPrice"],
        "collections": [{"collectionType": c, "enabled": True} for c in shop.get("collections", [])],
        "available": True,
    }
    if with_slots:
        out["timeSlots"] = [{"timeSlotStart": s["start"], "timeSlotEnd": s["end"],
                             "capacity": s["free"], "isAvailable": s["free"] > 0}
                            for s in slots(state, shop, service)]
    return out


def booked(state, shop_id, start, service):
    return sum(1 for o in state.orders if o["shopId"] == shop_id and o.get("timeSlotStart") == start
               and o["selectedService"] == service)


def slots(state, shop, service, days=None):
    """The shop's slots for a service from now on: its opening hours cut into slots, on the days
    it is open, each with the places left after the orders already booked in it."""
    hours = shop["hours"]
    closed = set(state.configuration.get("timeslots", {}).get("shopClosedDates", []))
    step = hours["expressSlotMinutes"] if service == "express" else hours["slotMinutes"]
    capacity = hours["expressCapacity"] if service == "express" else hours["capacity"]
    lead = datetime.timedelta(minutes=hours["leadMinutes"] if service != "express" else 30)
    open_h, open_m = map(int, hours["open"].split(":"))
    close_h, close_m = map(int, hours["close"].split(":"))
    today = now().astimezone(LOCAL_ZONE).date()
    out = []
    for offset in range(days or hours["daysAhead"]):
        day = today + datetime.timedelta(days=offset)
        if day.isoformat() in closed or day.weekday() in hours.get("closedWeekdays", []):
            continue
        start = datetime.datetime(day.year, day.month, day.day, open_h, open_m, tzinfo=LOCAL_ZONE)
        close = datetime.datetime(day.year, day.month, day.day, close_h, close_m, tzinfo=LOCAL_ZONE)
        while start + datetime.timedelta(minutes=step) <= close:
            end = start + datetime.timedelta(minutes=step)
            if start >= now() + lead:
                begin_s = int(start.timestamp())
                out.append({"day": day, "startAt": start, "endAt": end, "start": begin_s,
                            "end": int(end.timestamp()),
                            "free": max(capacity - booked(state, shop["_id"], begin_s, service), 0)})
            start = end
    return out


def shops_for(state, postal_code=None, services=()):
    found = list(state.shops)
    if services:
        found = [s for s in found if shop_services(s) & set(services)]
    if postal_code:
        found = [s for s in found if postal_code in s.get("deliversToPostalCodes", [])]
    return found


def get_shops(state, req):
    services = [name for flag, name in (("easy", "delivery"), ("takeAway", "takeaway"),
                                        ("express", "express")) if req.arg(flag) == "true"]
    services += [s for s in req.query.get("services_in[]", []) + req.query.get("services_in", [])]
    found = shops_for(state, req.arg("deliversToPostalCodes_eq"), services)
    if req.arg("guestShop_eq") == "true":
        found = [s for s in found if s.get("guestShop")] or found[:1]
    return 200, {"payload": {"shops": [shop_out(state, s) for s in found]}}


def all_shops(state, req):
    return 200, {"payload": {"shops": [shop_out(state, s) for s in state.shops]}}


def decode_postal(value):
    """The app sends the postal code of this call in base64; a plain one is taken as it is."""
    value = (value or "").strip()
    if value.isdigit():
        return value
    try:
        decoded = base64.b64decode(value + "=" * (-len(value) % 4)).decode("utf-8")
        return decoded if decoded.isdigit() else value
    except Exception:
        return value


def shops_by_postal_code(state, req):
    postal = decode_postal(req.arg("postalCode"))
    service = "takeaway" if req.arg("orderShippingType") == "takeaway" else "delivery"
    found = shops_for(state, postal, [service])
    return 200, {"payload": {"shops": [shop_out(state, s, True, service) for s in found]}}


def available_timeslots(state, req):
    """Slots of a shop (take-away), or of the shop that serves a postal code (express)."""
    service = req.arg("service") or "delivery"
    postal = decode_postal(req.arg("postalCode")) if req.arg("postalCode") else None
    shop_id = req.arg("shopId")
    if shop_id:
        shop = next((s for s in state.shops if s["_id"] == shop_id), None)
        if shop is None:
            raise ApiError(404, "SHP0001", "No shop %s." % shop_id)
        candidates = [shop] if service in shop_services(shop) else []
    else:
        candidates = shops_for(state, postal, [service])
    delivers = bool(candidates) and (postal is None or postal in candidates[0].get("deliversToPostalCodes", []))
    out = []
    if candidates:
        shop = candidates[0]
        for s in slots(state, shop, service):
            out.append({"_id": "%s-%d" % (shop["_id"], s["start"]), "shopId": shop["_id"],
                        "isAvailable": s["free"] > 0, "timeSlotStart": s["start"],
                        "timeSlotEnd": s["end"], "maxExpressOrderVolume": shop["limits"]["maxExpressOrderVolume"]})
    return 200, {"payload": {"timeslots": out}, "extraInfo": {"deliversPostalCode": delivers}}


def shop_timeslots(state, req, shop_id):
    shop = next((s for s in state.shops if s["_id"] == shop_id), None)
    if shop is None:
        raise ApiError(404, "SHP0001", "No shop %s." % shop_id)
    service = req.arg("deliveryService") or "delivery"
    if service not in shop_services(shop):
        return 200, []
    days = {}
    for s in slots(state, shop, service):
        days.setdefault(s["day"].isoformat(), []).append({
            "startsAt": s["startAt"].strftime("%H:%M"), "endsAt": s["endAt"].strftime("%H:%M"),
            "capacity": s["free"], "isAvailable": s["free"] > 0,
            "startsAtDate": iso(s["startAt"]), "endsAtDate": iso(s["endAt"])})
    return 200, [{"date": day, "timeslots": found} for day, found in sorted(days.items())]


def geocode(state, req):
    """The geocoding service, for the postal codes the data knows."""
    place = state.postal_codes.get((req.arg("address") or "").replace(" ", ""))
    if place is None:
        return 200, {"results": []}
    return 200, {"results": [{"geometry": {"location": {"lat": place["lat"], "lng": place["lng"]}}}]}


# ---------------------------------------------------------------- limitations, coupons, campaigns

def limitations(state, req):
    shop = next((s for s in state.shops if s["_id"] == req.arg("shopId")), None)
    if shop is None:
        raise ApiError(404, "SHP0001", "No shop %s." % req.arg("shopId"))
    limits = shop["limits"]
    return 200, {"payload": {"orders": {k: limits[k] for k in (
        "minimumAllowedDeliveryOrderTotalPrice", "minimumAllowedTakeAwayOrderTotalPrice", "penaltyFee",
        "weighedProductBuyLimit", "weighedOfferBuyLimit", "productBuyLimit", "offerBuyLimit")}}}


def coupon_problem(state, coupon, account):
    at = now_ms()
    if coupon is None:
        return "There is no such coupon."
    if not coupon.get("available", True) or at < coupon["beginDate"] or at > coupon["endDate"]:
        return "This coupon cannot be used now."
    if account is not None and coupon.get("singleUse") and any(
            o["userId"] == account["id"] and o.get("couponCode") == coupon["code"] for o in state.orders):
        return "You have already used this coupon."
    return None


def find_coupon(state, code):
    return next((c for c in state.coupons if c["code"].upper() == (code or "").upper()), None)


def check_coupon(state, req, code):
    account = req.require_account()
    coupon = find_coupon(state, code)
    problem = coupon_problem(state, coupon, account)
    if problem:
        raise ApiError(400, "CPN0001", problem)
    return 200, {"payload": {"coupons": {
        "_id": coupon["_id"], "name": coupon["name"], "beginDate": coupon["beginDate"],
        "endDate": coupon["endDate"], "price": coupon["price"], "offerType": coupon["offerType"],
        "code": coupon["code"], "created_at": coupon["beginDate"], "updated_at": coupon["beginDate"],
        "isAvailable": True, "isClaimed": False, "type": coupon.get("type", "coupon")}}}


def campaign_out(c):
    return {"_id": c["_id"], "name": c["name"], "enabled": c["enabled"], "discount": c["discount"],
            "threshold": c["threshold"], "tag": c.get("tag"), "createdAt": c["createdAt"],
            "updatedAt": c["updatedAt"]}


def discount_campaigns(state, req):
    found = state.campaigns
    if req.arg("eligible") == "true":
        found = [c for c in found if c["enabled"]]
    return 200, {"payload": {"campaigns": [campaign_out(c) for c in found]}}


# ---------------------------------------------------------------- orders

def unit_quantity(product, quantity):
    """A line's quantity, counted by the app in steps, in the product's own unit (kilos for weighed products)."""
    return float(quantity * product.get("stepToUom", 1.0))


def line_price(product, quantity):
    """What a product line costs: final price by step by quantity (weighed products go by steps)."""
    return int(round(product_prices(product)[1] * unit_quantity(product, quantity)))


def campaign_discount(campaign, lines):
    """The discount a campaign gives on the lines, or None when the order does not reach it."""
    total = sum(line["total"] for line in lines)
    tagged = sum(line["total"] for line in lines if campaign.get("tag") in line["tags"])
    threshold = campaign["threshold"]
    reached = tagged if threshold["appliesOn"] == "tagged" else total
    if reached < threshold["value"]:
        return None
    base = tagged if campaign["discount"]["appliesOn"] == "tagged" else total
    value = campaign["discount"]["value"]
    if campaign["discount"]["type"] == "percentage":
        return int(round(base * value))
    return int(round(value))


def price_order(state, req, body):
    """Works an order out from the catalogue: lines, bags, campaigns, coupon and total."""
    account = req.account
    shop = next((s for s in state.shops if s["_id"] == body.get("shop")), None)
    if shop is None:
        raise ApiError(400, "ORD0001", "Choose a shop or an address first.")
    limits = shop["limits"]
    lines = []
    for item in body.get("products") or []:
        if not item:
            continue
        product = state.product_by_id.get(item.get("_id"))
        if product is None:
            raise ApiError(400, "ORD0002", "A product of the cart is no longer sold.")
        quantity = item.get("quantity") or 0
        if quantity <= 0:
            continue
        if not (product.get("available", True) and product.get("enabled", True)):
            raise ApiError(400, "ORD0003", "%s is not available." % product["name"])
        if product.get("isWeighed"):
            # in steps, as the app counts them: the product's limit in grams, else the shop's in kilos
            grams = product.get("quantityLimit") or limits["weighedProductBuyLimit"] * 1000
            limit = int(grams / (product.get("stepToUom", 1.0) * 1000))
        else:
            limit = min(x for x in (limits["productBuyLimit"], product.get("quantityLimit")) if x)
        if quantity > limit:
            raise ApiError(400, "ORD0004", "At most %d of %s per order." % (limit, product["name"]))
        lines.append({"product": product, "sku": product["sku"], "quantity": quantity,
                      "price": product_prices(product)[1], "total": line_price(product, quantity),
                      "tags": product.get("tags", []), "comments": item.get("comments"),
                      "options": item.get("options")})
    offer_lines = []
    for item in body.get("offers") or []:
        if not item:
            continue
        offer = state.offer_by_id.get(item.get("_id"))
        if offer is None or not state.offer_active(offer):
            raise ApiError(400, "ORD0005", "An offer of the cart has ended.")
        quantity = item.get("quantity") or 0
        if quantity > limits["offerBuyLimit"]:
            raise ApiError(400, "ORD0004", "At most %d of %s per order." % (limits["offerBuyLimit"], offer["name"]))
        if quantity > 0:
            price = offer_price(state, offer)
            offer_lines.append({"offer": offer, "quantity": quantity, "price": price,
                                "total": price * quantity, "groups": item.get("groups")})
    items_price = sum(line["total"] for line in lines) + sum(line["total"] for line in offer_lines)
    pieces = sum(int(math.ceil(unit_quantity(line["product"], line["quantity"])))
                 if not line["product"].get("isWeighed") else 1 for line in lines) + \
        sum(line["quantity"] for line in offer_lines)
    bags = int(math.ceil(pieces / float(state.plastic_bag["itemsPerBag"]))) if pieces else 0
    bags_price = bags * state.plastic_bag["price"]
    applied = []
    for campaign in state.campaigns:
        if campaign["enabled"] and campaign["_id"] in (body.get("discountCampaignsApplied") or []):
            discount = campaign_discount(campaign, lines)
            if discount:
                applied.append({"campaign": campaign_out(campaign), "discount": discount})
    campaigns_total = sum(a["discount"] for a in applied)
    coupon = None
    coupon_discount = 0
    if body.get("couponCode"):
        coupon = find_coupon(state, body["couponCode"])
        problem = coupon_problem(state, coupon, account)
        if problem:
            raise ApiError(400, "CPN0001", problem)
        if coupon["offerType"] == "percentage":
            coupon_discount = int(round(items_price * coupon["price"] / 100.0))
        else:
            coupon_discount = coupon["price"]
    # normal delivery is free from the delivery threshold up; express always costs the fee
    service = body.get("selectedService")
    if service == "express" or (service == "delivery" and
                                items_price < limits["minimumAllowedDeliveryOrderTotalPrice"]):
        fee = limits["penaltyFee"]
    else:
        fee = 0
    total = items_price - campaigns_total + (bags_price if body.get("wantPlasticBags") else 0) + fee
    return {"shop": shop, "lines": lines, "offerLines": offer_lines, "itemsPrice": items_price,
            "bags": bags, "bagsPrice": bags_price, "campaigns": applied, "campaignsTotal": campaigns_total,
            "coupon": coupon, "couponDiscount": coupon_discount, "fee": fee, "total": total}


def order_model(state, req, priced, order=None):
    """OrderModel, the order of the check and the payment answers."""
    account = req.account
    out = {
        "orderItemsPrice": priced["itemsPrice"],
        "totalPrice": priced["total"],
        "penaltyFee": priced["fee"],
        "plasticBagsInfo": {"amount": priced["bags"], "price": priced["bagsPrice"]},
        "discountCampaigns": priced["campaigns"],
        "totalDiscountCampaign": priced["campaignsTotal"],
        "products": [{"_id": line["product"]["_id"], "productId": line["product"]["_id"],
                      "name": line["product"]["name"], "sku": line["sku"],
                      "quantity": unit_quantity(line["product"], line["quantity"]), "finalPrice": line["price"],
                      "uom": line["product"].get("uom"), "isWeighed": line["product"].get("isWeighed", False),
                      "stepToUom": line["product"].get("stepToUom", 1.0)} for line in priced["lines"]],
        "offers": [{"offerId": line["offer"]["_id"], "name": line["offer"]["name"],
                    "quantity": line["quantity"], "price": line["price"]} for line in priced["offerLines"]],
    }
    if priced["coupon"] is not None:
        out["coupon"] = {"code": priced["coupon"]["code"]}
    if account is not None:
        out["user"] = {"id": account["id"], "email": account["email"], "firstName": account["firstName"],
                       "lastName": account["lastName"],
                       "points": sum(c.get("points", 0) for c in account["loyaltyCards"]),
                       "redeemPoints": account["redeemPoints"]}
    if order is not None:
        out.update({"_id": order["id"], "friendlyId": order["friendlyId"], "createdAt": iso(order["createdAt"]),
                    "updatedAt": iso(order["createdAt"]), "orderShippingType": order["orderShippingType"],
                    "paymentType": order["paymentType"], "timeSlotStart": order["timeSlotStart"],
                    "timeSlotEnd": order["timeSlotEnd"], "wantPlasticBags": order["wantPlasticBags"],
                    "comments": order["comments"], "isPaymentCompleted": order["paid"],
                    "selectedService": order["selectedService"]})
    return out


def check_order(state, req):
    req.require_account()
    priced = price_order(state, req, req.json or {})
    return 200, {"payload": {"order": order_model(state, req, priced)}}


def create_order(state, req):
    account = req.require_account()
    body = req.json or {}
    priced = price_order(state, req, body)
    if not priced["lines"] and not priced["offerLines"]:
        raise ApiError(400, "ORD0006", "The cart is empty.")
    if body.get("totalPrice") is not None and body["totalPrice"] != priced["total"]:
        raise ApiError(409, "ORDINT203", "The total of your order has changed to", finalPrice=priced["total"])
    service = body.get("selectedService") or "delivery"
    limits = priced["shop"]["limits"]
    minimum = {"takeaway": limits["minimumAllowedTakeAwayOrderTotalPrice"],
               "express": limits["minimumAllowedDeliveryOrderTotalPrice"]}.get(service, 0)
    if priced["itemsPrice"] < minimum:
        raise ApiError(400, "ORD0007", "The least order is %.2f€." % (minimum / 100.0))
    start = body.get("timeSlotStart")
    if start is not None:
        slot = next((s for s in slots(state, priced["shop"], service) if s["start"] == start), None)
        if slot is None or slot["free"] <= 0:
            raise ApiError(409, "ORD0008", "This timeslot is no longer free; choose another.")
    if service != "takeaway":
        address = body.get("addressObject") or {}
        if priced["shop"]["_id"] not in [s["_id"] for s in shops_for(state, address.get("postalCode"))]:
            raise ApiError(400, "ORD0009", "The shop does not deliver to this address.")
    card = body.get("paymentType") == "card"
    order = {
        "id": new_id(), "friendlyId": "W%06d" % (len(state.orders) + 1), "userId": account["id"],
        "shopId": priced["shop"]["_id"], "createdAt": now(), "priced": priced,
        "products": [{"sku": line["sku"], "quantity": line["quantity"]} for line in priced["lines"]],
        "orderShippingType": body.get("orderShippingType") or service, "paymentType": body.get("paymentType") or "cash",
        "timeSlotStart": start, "timeSlotEnd": body.get("timeSlotEnd"), "selectedService": service,
        "wantPlasticBags": bool(body.get("wantPlasticBags")), "comments": body.get("comments"),
        "address": clean(body.get("addressObject")), "couponCode": priced["coupon"]["code"] if priced["coupon"] else None,
        "redeemPoints": bool(body.get("redeemPoints")), "invoice": body.get("invoice"),
        "merchantReference": new_id(), "paid": False, "cardId": body.get("datacashReference"),
        "state": "PENDING_PAYMENT" if card else "PLACED",
    }
    state.orders.append(order)
    if not card:
        collect_points(account, order)
    shop = priced["shop"]
    out = {
        "_id": order["id"], "merchantReference": order["merchantReference"], "friendlyId": order["friendlyId"],
        "orderShippingType": order["orderShippingType"], "paymentType": order["paymentType"],
        "address": order["address"] or dict(shop["address"], _id=shop["_id"] + "-address"),
        "products": [{"price": line["price"], "quantity": float(line["quantity"]), "_id": line["product"]["_id"]}
                     for line in priced["lines"]],
        "shop": shop_out(state, shop), "totalPrice": priced["total"] - priced["couponDiscount"],
        "timeSlotStart": start or 0, "timeSlotEnd": body.get("timeSlotEnd") or 0,
        "isSavePaymentCard": False, "isPaymentCompleted": False,
    }
    if card:
        out["paymentUrl"] = req.base + "/payment/" + order["merchantReference"]
        out["paymentReturnUrl"] = req.base + "/payment/return"
    return 200, {"payload": {"order": out}}


def clean(value):
    """A sent object without its empty fields."""
    return {k: v for k, v in value.items() if v is not None} if value else None


def collect_points(account, order):
    """One loyalty point for each whole euro paid."""
    if account["loyaltyCards"]:
        paid = order["priced"]["total"] - order["priced"]["couponDiscount"]
        account["loyaltyCards"][0]["points"] = account["loyaltyCards"][0].get("points", 0) + paid // 100


def payment_page(state, req, reference):
    """The card-payment page, stood in for: it takes the payment, keeps the card on the account,
    and sends the browser back to the app's return URL."""
    order = next((o for o in state.orders if o["merchantReference"] == reference), None)
    if order is None:
        raise ApiError(404, "PAY0001", "No payment %s." % reference)
    if not order["paid"]:
        order["paid"] = True
        order["state"] = "PLACED"
        account = state.accounts[order["userId"]]
        if not order.get("cardId"):
            card = {"_id": new_id(), "cardScheme": "VISA", "maskedNumber": "411111******1111",
                    "datacashReference": reference, "expirydate": "12/30"}
            account["cards"].append(card)
            order["cardId"] = card["_id"]
        collect_points(account, order)
    return 302, {"Location": req.base + "/payment/return?status=SUCCESS&merchantReference=" + reference}


def payment_return(state, req):
    return 200, ("text/html; charset=utf-8", b"<html><body>OK</body></html>")


def payment_status(state, req):
    account = req.require_account()
    reference = req.arg("merchantReference")
    order = next((o for o in state.orders if o["merchantReference"] == reference
                  and o["userId"] == account["id"]), None)
    if order is None:
        raise ApiError(404, "PAY0001", "No payment %s." % reference)
    return 200, {"payload": {"order": {"paymentCompleted": order["paid"], "cardId": order.get("cardId")}}}


def history_model(state, order):
    priced = order["priced"]
    shop = priced["shop"]
    out = {
        "_id": order["id"], "friendlyId": order["friendlyId"], "shop": shop_out(state, shop),
        "plasticBagsInfo": {"amount": priced["bags"] if order["wantPlasticBags"] else 0,
                            "price": priced["bagsPrice"] if order["wantPlasticBags"] else 0},
        "redeemPoints": order["redeemPoints"], "paymentType": order["paymentType"],
        "penaltyFee": priced["fee"], "wantPlasticBags": order["wantPlasticBags"],
        "selectedService": order["selectedService"], "orderItemsPrice": priced["itemsPrice"],
        "totalPrice": priced["total"] - priced["couponDiscount"],
        "totalDiscountCampaign": priced["campaignsTotal"],
        "loyaltyCollectedPoints": (priced["total"] - priced["couponDiscount"]) // 100,
        "createdAt": iso(order["createdAt"]), "updatedAt": iso(order["createdAt"]),
        "numberOfOffers": sum(line["quantity"] for line in priced["offerLines"]),
        "numberOfProducts": len(priced["lines"]),
    }
    if order["address"]:
        out["address"] = order["address"]
    if order["couponCode"]:
        out["coupon"] = {"code": order["couponCode"]}
    if order["timeSlotStart"]:
        out["timeSlotStart"] = iso(datetime.datetime.fromtimestamp(order["timeSlotStart"], LOCAL_ZONE))
        out["timeSlotEnd"] = iso(datetime.datetime.fromtimestamp(order["timeSlotEnd"] or order["timeSlotStart"],
                                                                 LOCAL_ZONE))
    if order["invoice"]:
        out["invoice"] = order["invoice"]
    return out


def history(state, req):
    account = req.require_account()
    mine = [o for o in state.orders if o["userId"] == account["id"]]
    if req.arg("statusState") == "CLIENT_VISIBLE":
        mine = [o for o in mine if o["state"] != "PENDING_PAYMENT"]
    mine = sort_items(mine, req.query.get("sort", []) or ["createdAt|desc"])
    chunk, paging = page(mine, req.arg("pageNumber"), req.arg("pageSize"), 20)
    paging["data"] = [history_model(state, o) for o in chunk]
    return 200, paging


def history_items(state, req, order_id):
    account = req.require_account()
    order = next((o for o in state.orders if o["id"] == order_id and o["userId"] == account["id"]), None)
    if order is None:
        raise ApiError(404, "ORD0010", "No such order.")
    populate = req.arg("populateDefinition") == "true"
    products = []
    for line in order["priced"]["lines"]:
        p = line["product"]
        item = {"cartItem": {"_id": p["_id"], "productId": p["_id"], "name": p["name"], "sku": p["sku"],
                             "category": state.category_by_id[p["category"]]["name"],
                             "quantity": unit_quantity(p, line["quantity"]), "finalPrice": line["price"], "uom": p.get("uom"),
                             "isWeighed": p.get("isWeighed", False), "stepToUom": p.get("stepToUom", 1.0),
                             "tags": p.get("tags", []), "vat": p.get("vat"), "comments": line["comments"],
                             "options": line["options"] or None}}
        item["cartItem"] = {k: v for k, v in item["cartItem"].items() if v is not None}
        if populate:
            item["definition"] = product_v3(state, p, req.base)
        products.append(item)
    offers = []
    for line in order["priced"]["offerLines"]:
        o = line["offer"]
        item = {"cartItem": {"offerId": o["_id"], "name": o["name"], "quantity": line["quantity"],
                             "price": line["price"], "image": req.base + "/images/offers/5x@" + o["_id"] + ".png",
                             "products": [{"productId": state.product_by_sku[i["sku"]]["_id"], "sku": i["sku"],
                                           "price": i["price"]} for i in o.get("products", [])]}}
        if populate:
            item["definition"] = offer_v3(state, o, req.base)
        offers.append(item)
    return 200, {"products": products, "offers": offers}


ROUTES = [
    ("GET", r"/api/v2/shops", get_shops),
    ("GET", r"/api/shops/get", all_shops),
    ("GET", r"/api/shops/findShopsByPostalCode", shops_by_postal_code),
    ("GET", r"/api/v2/timeslots/available", available_timeslots),
    ("GET", r"/api/v3/shops/([^/]+)/timeslots", shop_timeslots),
    ("GET", r"/maps/api/geocode/json", geocode),
    ("GET", r"/api/orders/get/limitations", limitations),
    ("GET", r"/api/offers/checkCouponIsValid/([^/]*)", check_coupon),
    ("GET", r"/api/v2/discountCampaigns", discount_campaigns),
    ("POST", r"/api/v2/orders/check", check_order),
    ("POST", r"/api/orders/create", create_order),
    ("GET", r"/api/orders/get/merchantreference", payment_status),
    ("GET", r"/payment/return", payment_return),
    ("GET", r"/payment/([^/]+)", payment_page),
    ("GET", r"/api/v3/orders", history),
    ("GET", r"/api/v3/orders/([^/]+)/items", history_items),
]

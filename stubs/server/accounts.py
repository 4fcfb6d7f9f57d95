"""Account calls of the stand-in server (stubs/server): registration, login, one-time codes (each
code issued is printed to stdout, as an SMS or mail gateway would send it), password reset and
change, profile completion, external login, the phone/card login, and the user with addresses,
payment cards and wallet passes. Accounts and tokens live in memory; the rules (password format,
code length and lifetime, profile fields, loyalty cards) come from data/configuration.json."""

import base64
import datetime
import hashlib
import json
import random
import re

from catalogue import new_list
from common import ApiError, iso, new_id, now, now_ms

TOKEN_HOURS = 24 * 30


# ---------------------------------------------------------------- accounts

def hash_password(password, salt=None):
    salt = salt or new_id()
    return salt + "$" + hashlib.sha256((salt + password).encode("utf-8")).hexdigest()


def password_matches(account, password):
    stored = account.get("password")
    return bool(stored) and hash_password(password or "", stored.split("$")[0]) == stored


def is_email(value):
    return "@" in (value or "")


def normalise_phone(value):
    digits = re.sub(r"[^\d+]", "", value or "")
    if digits.startswith("00"):
        digits = "+" + digits[2:]
    if digits and not digits.startswith("+"):
        digits = "+30" + digits  # local numbers are Greek ones
    return digits


def find_account(state, email_or_phone):
    if is_email(email_or_phone):
        wanted = email_or_phone.strip().lower()
        return next((a for a in state.accounts.values() if (a.get("email") or "").lower() == wanted), None)
    phone = normalise_phone(email_or_phone)
    return next((a for a in state.accounts.values() if phone and a.get("mobile") == phone), None)


def new_account(state, **fields):
    account = {
        "id": new_id(), "email": None, "mobile": None, "password": None, "verified": False,
        "firstName": None, "lastName": None, "birthDate": 0, "sex": 0, "points": 0,
        "redeemPoints": 0, "loyaltyCards": [], "addresses": [], "cards": [], "mobilePasses": [],
        "termsAccepted": False, "registrationAppID": None, "provider": None,
        "createdAt": now_ms(), "updatedAt": now_ms(),
    }
    account.update(fields)
    account["customerID"] = "C%08d" % (len(state.accounts) + 1)
    state.accounts[account["id"]] = account
    new_list(state, account, "Αγαπημένα", "favorites")
    return account


def issue_token(state, account):
    token = new_id() + new_id()
    expires = now() + datetime.timedelta(hours=TOKEN_HOURS)
    state.tokens[token] = (account["id"], expires)
    return {"token": token, "expiresAt": iso(expires)}


def account_for_token(state, token):
    entry = state.tokens.get(token or "")
    if entry is None or entry[1] < now():
        return None
    return state.accounts.get(entry[0])


def loyalty_card_number(state):
    length = state.configuration.get("loyalty", {}).get("pattern", {}).get("length") or 13
    while True:
        number = "".join(random.choice("0123456789") for _ in range(length))
        if not any(c["cardId"] == number for a in state.accounts.values() for c in a["loyaltyCards"]):
            return number


def check_password(state, password):
    rules = state.configuration.get("auth", {}).get("password", {}).get("format", {})
    password = password or ""
    problems = []
    if len(password) < rules.get("min", 4) or len(password) > rules.get("max", 100):
        problems.append("be %d to %d characters long" % (rules.get("min", 4), rules.get("max", 100)))
    if rules.get("numeric") and not re.search(r"\d", password):
        problems.append("contain a number")
    if rules.get("uppercase") and not re.search(r"[A-ZΑ-Ω]", password):
        problems.append("contain a capital letter")
    if rules.get("symbols") and not re.search(r"[^\w]", password):
        problems.append("contain a symbol")
    if rules.get("symbolsOrNumeric") and not re.search(r"[^A-Za-zΑ-Ωα-ω]", password):
        problems.append("contain a number or a symbol")
    if problems:
        raise ApiError(400, "AUTH0004", "The password must " + ", ".join(problems) + ".")


def missing_profile_fields(state, account):
    needed = state.configuration.get("auth", {}).get("profile", {}).get("registration", {}) \
        .get("userProperties", [])
    have = {"FIRST_NAME": account.get("firstName"), "LAST_NAME": account.get("lastName"),
            "EMAIL": account.get("email"), "PHONE": account.get("mobile"),
            "LOYALTY_CARD": account["loyaltyCards"] or None}
    return [p["property"] for p in needed if p.get("required") and not have.get(p["property"])]


# ---------------------------------------------------------------- one-time codes

def otp_settings(state):
    otp = state.configuration.get("auth", {}).get("verification", {}).get("registration", {}).get("otp", {})
    return (otp.get("pattern", {}).get("length") or 6, otp.get("validForSeconds") or 240,
            otp.get("resendAllowedInSeconds") or 30)


def send_code(state, request):
    length, valid_for, _ = otp_settings(state)
    request["code"] = "".join(random.choice("0123456789") for _ in range(length))
    request["expiresAt"] = now() + datetime.timedelta(seconds=valid_for)
    request["sentAt"] = now()
    channel = "mail" if request["channel"] == "EMAIL" else "sms"
    print("%s to %s: code %s" % (channel, request["target"], request["code"]), flush=True)


def new_code_request(state, account, case, target=None):
    target = target or account.get("email") or account.get("mobile")
    request = {"id": new_id(), "accountId": account["id"], "case": case, "target": target,
               "channel": "EMAIL" if is_email(target) else "MOBILE"}
    state.otp_requests[request["id"]] = request
    send_code(state, request)
    return request


def otp_info(state, request):
    return {
        "requestId": request["id"],
        "expiresAt": iso(request["expiresAt"]),
        "otpSend": {"communicationChannel": request["channel"], "target": request["target"]},
        "resendAllowedInSeconds": otp_settings(state)[2],
    }


def check_code(state, request_id, code, case=None):
    request = state.otp_requests.get(request_id or "")
    if request is None or (case and request["case"] != case):
        raise ApiError(404, "OTP0001", "This verification has ended; ask for a new code.")
    if request["expiresAt"] < now():
        raise ApiError(400, "OTP0003", "The code has expired; ask for a new one.")
    if code != request["code"]:
        raise ApiError(400, "OTP0002", "The code is not correct.")
    return request


# ---------------------------------------------------------------- shapes

def address_out(address):
    return dict(address)


def loyalty_v3(card):
    return {"cardId": card["cardId"], "points": [{"value": card.get("points", 0)}],
            "enabled": card.get("enabled", True)}


def user_v3(account):
    """UserModelV3, the user of the v3 auth answers."""
    return {"_id": account["id"], "role": "customer", "email": account["email"],
            "mobile": account["mobile"], "firstName": account["firstName"],
            "lastName": account["lastName"],
            "loyaltyCards": [loyalty_v3(c) for c in account["loyaltyCards"]],
            "addresses": [address_out(a) for a in account["addresses"]]}


def user_v2(account, token=None):
    """ApiUserModel, the user of the /api/users answers."""
    out = {
        "_id": account["id"], "updated_at": account["updatedAt"], "created_at": account["createdAt"],
        "provider": account.get("provider"), "birhtDate": account["birthDate"],
        "email": account["email"], "firstName": account["firstName"], "lastName": account["lastName"],
        "registrationAppID": account.get("registrationAppID"), "redeemPoints": account["redeemPoints"],
        "sex": account["sex"], "points": sum(c.get("points", 0) for c in account["loyaltyCards"]),
        "mobile": {"phone": account["mobile"], "verified": bool(account["mobile"] and account["verified"])},
        "address": [address_out(a) for a in account["addresses"]],
        "customerID": account["customerID"],
        "cardId": account["loyaltyCards"][0]["cardId"] if account["loyaltyCards"] else None,
        "token": token,
        "isTermsAccepted": account["termsAccepted"],
        "savedPaymentCards": list(account["cards"]),
        "loyaltyCards": [{"cardId": c["cardId"], "points": c.get("points", 0),
                          "enabled": c.get("enabled", True)} for c in account["loyaltyCards"]],
        "mobilePasses": list(account["mobilePasses"]),
    }
    return {k: v for k, v in out.items() if v is not None}


def auth_answer(state, account, status, request=None):
    """ApiAuthResponse for a status; SUCCESS carries a new token."""
    out = {"status": status, "user": user_v3(account)}
    if status == "NEED_VERIFICATION":
        out["otpInfo"] = otp_info(state, request)
    elif status == "NEED_TO_COMPLETE_PROFILE":
        request = {"id": new_id(), "accountId": account["id"], "case": "COMPLETE_PROFILE"}
        state.otp_requests[request["id"]] = request
        out["completeProfileRequestId"] = request["id"]
    elif status == "SUCCESS":
        out["authToken"] = issue_token(state, account)
    return out


def signed_in(state, account):
    """Where a verified account goes next: the profile form, or in."""
    if missing_profile_fields(state, account):
        return auth_answer(state, account, "NEED_TO_COMPLETE_PROFILE")
    return auth_answer(state, account, "SUCCESS")


# ---------------------------------------------------------------- v3 auth

def register(state, req):
    body = req.json or {}
    target = (body.get("email") or "").strip()
    if not target:
        raise ApiError(400, "AUTH0001", "An e-mail address or a phone number is needed.")
    check_password(state, body.get("password"))
    existing = find_account(state, target)
    if existing is not None and existing["verified"]:
        # the codes the app's registration reads as "already registered": AUTH0007 here, USRINT035 by phone
        raise ApiError(409, "AUTH0007", "There is already an account for %s." % target)
    fields = {"email": target.lower()} if is_email(target) else {"mobile": normalise_phone(target)}
    account = existing or new_account(state, **fields)
    account["password"] = hash_password(body["password"])
    request = new_code_request(state, account, "VERIFY")
    return 200, auth_answer(state, account, "NEED_VERIFICATION", request)


def login(state, req):
    body = req.json or {}
    account = find_account(state, body.get("email"))
    if account is None or not password_matches(account, body.get("password")):
        # 400, not 401: the app takes any 401 for an ended session and says nothing
        raise ApiError(400, "AUTH0003", "Wrong e-mail, phone or password.")
    if not account["verified"]:
        request = new_code_request(state, account, "VERIFY")
        return 200, auth_answer(state, account, "NEED_VERIFICATION", request)
    return 200, signed_in(state, account)


def verify_otp(state, req):
    body = req.json or {}
    request = check_code(state, body.get("requestId"), body.get("otp"))
    account = state.accounts[request["accountId"]]
    if request["case"] == "RESET_PASSWORD":
        # the code is checked again, with the new password, by reset-password
        request["checked"] = True
        return 200, {"status": "SUCCESS", "user": user_v3(account)}
    del state.otp_requests[request["id"]]
    account["verified"] = True
    if request.get("newEmail"):
        account["email"] = request["newEmail"]
    if request.get("newMobile"):
        account["mobile"] = request["newMobile"]
    account["updatedAt"] = now_ms()
    return 200, signed_in(state, account)


def resend_otp(state, req):
    body = req.json or {}
    request = state.otp_requests.get(body.get("requestId") or "")
    if request is None or "code" not in request:
        raise ApiError(404, "OTP0001", "This verification has ended; start again.")
    case = body.get("verificationCase") or body.get("case")
    if case and case != request["case"]:
        raise ApiError(400, "OTP0004", "This code was not sent for %s." % case)
    wait = otp_settings(state)[2] - (now() - request["sentAt"]).total_seconds()
    if wait > 0:
        raise ApiError(429, "OTP0005", "Please wait %d seconds before asking again." % int(wait + 0.999))
    send_code(state, request)
    return 200, auth_answer(state, state.accounts[request["accountId"]], "NEED_VERIFICATION", request)


def forgot_password(state, req):
    target = ((req.json or {}).get("email") or "").strip()
    account = find_account(state, target)
    if account is None:
        raise ApiError(404, "USRINT063", "There is no account for %s." % target)
    request = new_code_request(state, account, "RESET_PASSWORD", target)
    return 200, auth_answer(state, account, "NEED_VERIFICATION", request)


def reset_password(state, req):
    body = req.json or {}
    request = check_code(state, body.get("requestId"), body.get("otp"), "RESET_PASSWORD")
    check_password(state, body.get("password"))
    account = state.accounts[request["accountId"]]
    del state.otp_requests[request["id"]]
    account["password"] = hash_password(body["password"])
    account["verified"] = True
    account["updatedAt"] = now_ms()
    # every session of the account ends with the old password
    for token, (account_id, _) in list(state.tokens.items()):
        if account_id == account["id"]:
            del state.tokens[token]
    return 200, signed_in(state, account)


def change_password(state, req):
    account = req.require_account()
    body = req.json or {}
    if account.get("password") and not password_matches(account, body.get("password")):
        raise ApiError(400, "AUTH0005", "The current password is not correct.")
    check_password(state, body.get("newPassword"))
    account["password"] = hash_password(body["newPassword"])
    account["updatedAt"] = now_ms()
    return 200, {"status": "SUCCESS"}


def complete_profile(state, req):
    body = req.json or {}
    request = state.otp_requests.get(body.get("completeProfileRequestId") or "")
    if request is None or request["case"] != "COMPLETE_PROFILE":
        raise ApiError(404, "AUTH0006", "This sign-up has ended; sign in again.")
    account = state.accounts[request["accountId"]]
    user = body.get("user") or {}
    for field in ("firstName", "lastName"):
        if user.get(field):
            account[field] = user[field].strip()
    allowed = {o for o in state.configuration.get("loyalty", {}).get("cardSetOptions", [])}
    for card in user.get("loyaltyCards") or []:
        number = card.get("cardId")
        if not number:
            if "AUTO_GENERATED" not in allowed:
                continue
            number = loyalty_card_number(state)
        elif any(c["cardId"] == number for a in state.accounts.values() for c in a["loyaltyCards"]):
            if all(c["cardId"] != number for c in account["loyaltyCards"]):
                raise ApiError(409, "LOY0001", "The card %s belongs to another account." % number)
            continue
        account["loyaltyCards"].append({"cardId": number, "points": 0, "enabled": True})
    account["termsAccepted"] = True
    account["updatedAt"] = now_ms()
    del state.otp_requests[request["id"]]
    # a new e-mail or phone is verified with a code before it counts
    pending = None
    new_email = user.get("email")
    if new_email and not account.get("email"):
        pending = new_code_request(state, account, "VERIFY", new_email.strip().lower())
        pending["newEmail"] = pending["target"]
    new_mobile = user.get("mobile") or user.get("phone")
    if pending is None and new_mobile and not account.get("mobile"):
        pending = new_code_request(state, account, "VERIFY", normalise_phone(new_mobile))
        pending["newMobile"] = pending["target"]
    missing = missing_profile_fields(state, account)
    if pending is None and missing:
        raise ApiError(400, "AUTH0008", "Still missing: %s." % ", ".join(missing))
    if pending is not None:
        return 200, auth_answer(state, account, "NEED_VERIFICATION", pending)
    return 200, auth_answer(state, account, "SUCCESS")


# ---------------------------------------------------------------- external login

def external_initiate(state, req, provider):
    """The provider's sign-in page, stood in for: it signs the visitor in at once and sends the
    browser back to the app's redirection URL with an access token."""
    target = req.arg("clientRedirectionUrl")
    if not target:
        raise ApiError(400, "EXT0001", "clientRedirectionUrl is missing.")
    token = "ext-" + new_id()
    state.external_tokens[token] = provider
    separator = "&" if "?" in target else "?"
    return 302, {"Location": target + separator + "status=SUCCESS&accessToken=" + token}


def external_login(state, req, provider, how):
    body = req.json or {}
    secret = body.get("accessToken") if how == "login" else body.get("code")
    if not secret:
        raise ApiError(400, "EXT0002", "The provider gave no token.")
    if how == "login-by-code" or secret.startswith("ext-"):
        if state.external_tokens.get(secret) != provider:
            raise ApiError(400, "EXT0003", "The sign-in with %s did not go through." % provider)
    # a provider's token names one of its users: the same token, the same account
    identity = provider + ":" + hashlib.sha256(secret.encode("utf-8")).hexdigest()
    account = next((a for a in state.accounts.values() if a.get("provider") == identity), None)
    if account is None:
        account = new_account(state, provider=identity, verified=True)
    return 200, signed_in(state, account)


# ---------------------------------------------------------------- phone / card login

def verification_answer(request, mobile):
    return {"payload": {"verification": {"verificationToken": request["id"], "mobile": mobile}}}


def phone_or_card_login(state, req, kind, number):
    if kind == "mobile":
        account = find_account(state, number)
    else:
        account = next((a for a in state.accounts.values()
                        if any(c["cardId"] == number for c in a["loyaltyCards"])), None)
    if account is None or not account.get("mobile"):
        raise ApiError(404, "USRINT063", "No account was found for %s." % number)
    request = new_code_request(state, account, "LOGIN", account["mobile"])
    return 200, verification_answer(request, account["mobile"])


def phone_register(state, req):
    body = req.json or {}
    mobile = normalise_phone((body.get("mobile") or {}).get("phone"))
    if not mobile:
        raise ApiError(400, "USR0001", "A mobile phone number is needed.")
    if not body.get("termsAccepted"):
        raise ApiError(400, "USR0002", "The terms must be accepted.")
    existing = find_account(state, mobile)
    if existing is not None and existing["verified"]:
        raise ApiError(409, "USRINT035", "There is already an account for %s." % mobile)
    account = existing or new_account(state, mobile=mobile)
    account.update({k: body.get(k) for k in ("firstName", "lastName", "registrationAppID") if body.get(k)})
    if body.get("email"):
        account["email"] = body["email"].strip().lower()
    account["termsAccepted"] = True
    if body.get("cardId") and all(c["cardId"] != body["cardId"] for c in account["loyaltyCards"]):
        account["loyaltyCards"].append({"cardId": body["cardId"], "points": 0, "enabled": True})
    request = new_code_request(state, account, "REGISTRATION", mobile)
    return 200, verification_answer(request, mobile)


def phone_verify(state, req, case):
    body = req.json or {}
    try:
        request = check_code(state, body.get("verificationToken"), body.get("code"), case)
    except ApiError as error:
        if error.code == "OTP0002":
            raise ApiError(400, "AUTHVER002", error.message)
        raise
    account = state.accounts[request["accountId"]]
    del state.otp_requests[request["id"]]
    account["verified"] = True
    token = issue_token(state, account)["token"]
    return 200, {"payload": {"users": user_v2(account, token)}}


# ---------------------------------------------------------------- user

def get_user(state, req):
    account = req.require_account()
    return 200, {"payload": {"users": user_v2(account, req.token)}}


def update_user(state, req):
    account = req.require_account()
    body = req.json or {}
    for field in ("firstName", "lastName"):
        if body.get(field):
            account[field] = body[field].strip()
    if not body.get("firstName") and body.get("fullName"):
        first, _, last = body["fullName"].strip().partition(" ")
        account["firstName"], account["lastName"] = first, last or account["lastName"]
    email = (body.get("email") or "").strip().lower()
    if email and email != account.get("email"):
        other = find_account(state, email)
        if other is not None and other is not account:
            raise ApiError(409, "USR0004", "The e-mail %s belongs to another account." % email)
        account["email"] = email
    phone = normalise_phone((body.get("mobile") or {}).get("phone"))
    if phone and phone != account.get("mobile"):
        other = find_account(state, phone)
        if other is not None and other is not account:
            raise ApiError(409, "USR0005", "The phone %s belongs to another account." % phone)
        account["mobile"] = phone
    account["updatedAt"] = now_ms()
    return 200, {"payload": {"users": user_v2(account, req.token)}}


ADDRESS_FIELDS = ("latitude", "longitude", "country", "countryCode", "city", "region", "street",
                  "streetNo", "postalCode", "floor", "nameAtBell", "contactPhone", "type")


def fill_address(state, address, given):
    for field in ADDRESS_FIELDS:
        if field in given and given[field] is not None:
            address[field] = given[field]
    place = state.postal_codes.get((address.get("postalCode") or "").replace(" ", ""))
    if place is not None:
        # what the map would have filled in from the postal code
        if not address.get("latitude") and not address.get("longitude"):
            address["latitude"], address["longitude"] = place["lat"], place["lng"]
        address.setdefault("city", place["city"])
        address.setdefault("region", place["region"])
    address.setdefault("country", "Ελλάδα")
    address.setdefault("countryCode", "GR")
    address["isAvailable"] = any(address.get("postalCode") in s.get("deliversToPostalCodes", [])
                                 for s in state.shops)
    return address


def addresses_given(req):
    given = (req.json or {}).get("address") or []
    if not given:
        raise ApiError(400, "ADR0001", "No address was sent.")
    return given


def create_address(state, req):
    account = req.require_account()
    created = []
    for given in addresses_given(req):
        if not given.get("postalCode") or not given.get("street"):
            raise ApiError(400, "ADR0002", "An address needs a street and a postal code.")
        created.append(fill_address(state, {"_id": new_id()}, given))
    account["addresses"].extend(created)
    account["updatedAt"] = now_ms()
    # the app takes the answer's first address for the one it created
    user = user_v2(account, req.token)
    user["address"] = [address_out(a) for a in created] + [a for a in user["address"] if a["_id"] not in
                                                          {c["_id"] for c in created}]
    return 200, {"payload": {"users": user}}


def update_address(state, req):
    account = req.require_account()
    for given in addresses_given(req):
        current = next((a for a in account["addresses"] if a["_id"] == given.get("_id")), None)
        if current is None:
            raise ApiError(404, "ADR0003", "No such address.")
        if given.get("isAvailable") is False:
            # the app deletes an address by sending it back as no longer available
            account["addresses"].remove(current)
        else:
            fill_address(state, current, given)
    account["updatedAt"] = now_ms()
    return 200, {"payload": {"users": user_v2(account, req.token)}}


def delete_cards(state, req):
    account = req.require_account()
    ids = [c for c in (req.json or {}).get("cards") or [] if c]
    known = {c["_id"] for c in account["cards"]}
    if not ids or not set(ids) <= known:
        raise ApiError(404, "CRD0001", "No such card.")
    account["cards"] = [c for c in account["cards"] if c["_id"] not in ids]
    return 200, {"payload": {"users": user_v2(account, req.token)}}


def wallet_card(account, body):
    number = (body or {}).get("cardNumber")
    if not any(c["cardId"] == number for c in account["loyaltyCards"]):
        raise ApiError(404, "LOY0002", "The card %s is not on this account." % number)
    return number


def add_pass(account, number, kind):
    if all(not (p["cardNumber"] == number and p["type"] == kind) for p in account["mobilePasses"]):
        account["mobilePasses"].append({"_id": new_id(), "type": kind, "cardNumber": number})


def b64(data):
    return base64.urlsafe_b64encode(json.dumps(data).encode("utf-8")).decode("ascii").rstrip("=")


def google_wallet(state, req):
    account = req.require_account()
    number = wallet_card(account, req.json)
    add_pass(account, number, "GOOGLE_WALLET")
    claims = {"typ": "savetowallet", "iat": now_ms() // 1000, "payload": {"loyaltyObjects": [
        {"id": account["customerID"] + "." + number, "accountName": " ".join(
            x for x in (account["firstName"], account["lastName"]) if x), "barcode": {"value": number}}]}}
    jwt = b64({"alg": "none", "typ": "JWT"}) + "." + b64(claims) + "."
    return 200, {"googleJwt": jwt}


def apple_wallet(state, req):
    account = req.require_account()
    number = wallet_card(account, req.json)
    add_pass(account, number, "APPLE_WALLET")
    pass_json = json.dumps({"formatVersion": 1, "serialNumber": number, "storeCard": {
        "primaryFields": [{"key": "card", "value": number}]}}).encode("utf-8")
    return 200, ("application/vnd.apple.pkpass", pass_json)


ROUTES = [
    ("POST", r"/api/v3/auth/registration", register),
    ("POST", r"/api/v3/auth/login", login),
    ("POST", r"/api/v3/auth/verify-otp", verify_otp),
    ("POST", r"/api/v3/auth/resend-otp", resend_otp),
    ("POST", r"/api/v3/auth/forgot-password", forgot_password),
    ("POST", r"/api/v3/auth/reset-password", reset_password),
    ("POST", r"/api/v3/auth/change-password", change_password),
    ("POST", r"/api/v3/auth/complete-profile", complete_profile),
    ("GET", r"/api/v3/auth/provider/(\w+)/initiate", external_initiate),
    ("POST", r"/api/v3/auth/provider/(\w+)/(login|login-by-code)", external_login),
    ("GET", r"/auth/sms/confirmation/(mobile|card)/([^/]+)", phone_or_card_login),
    ("POST", r"/api/users/register", phone_register),
    ("POST", r"/api/users/verify/phone", lambda state, req: phone_verify(state, req, "REGISTRATION")),
    ("POST", r"/auth/sms/login", lambda state, req: phone_verify(state, req, "LOGIN")),
    ("GET", r"/api/users/card", get_user),
    ("POST", r"/api/users/update", update_user),
    ("POST", r"/api/users/address/create", create_address),
    ("POST", r"/api/users/address/update", update_address),
    ("POST", r"/api/users/cards/delete", delete_cards),
    ("POST", r"/api/v3/users/mobile-passes/google-wallet", google_wallet),
    ("POST", r"/api/v3/users/mobile-passes/apple-wallet", apple_wallet),
]

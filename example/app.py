from flask import Flask, Blueprint

app = Flask(__name__)
api = Blueprint("api", __name__)


@app.route("/")
def index():
    return "hello"


@api.route("/users/<int:user_id>", methods=["GET", "POST"])
def user(user_id):
    return str(user_id)


app.register_blueprint(api, url_prefix="/api")

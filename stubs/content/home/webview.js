// The bridge of the home's pages: Ralsavia.gap.call("command", [arguments], onSuccess, onFailure)
// loads ralsavia://gap/command/arguments.../success/failure, which the app answers by calling the
// named functions. The on... hooks are what the app calls on the page; a page replaces those it uses.
var Ralsavia = window.Ralsavia || {};
Ralsavia.gap = Ralsavia.gap || { ready: false, count: 0 };
Ralsavia.gap.call = function (command, args, onSuccess, onFailure) {
    var id = "ralsaviaGap" + (Ralsavia.gap.count++);
    window[id + "ok"] = onSuccess || function () {};
    window[id + "ko"] = onFailure || function () {};
    var path = [command].concat((args || []).map(encodeURIComponent));
    window.location.href = "ralsavia://gap/" + path.join("/") + "/" + id + "ok/" + id + "ko";
};
["onPanelStart", "onPanelStop", "onAdvReady", "pauseActivity", "resumeActivity", "onConnectionChange",
 "onIssueDownloadProgress", "onIssueDownloadComplete", "onResourceUpdated"].forEach(function (hook) {
    Ralsavia[hook] = Ralsavia[hook] || function () {};
});
Ralsavia.gap.call("created");
